package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.keyEntryIconN: kind N picks the icon. Each is a plain 24 by 24
 * placeholder shape (the app's art for them is not in the source); the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle placeholder.
 */
public final class KeyEntry implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public KeyEntry(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: // nextIcon(), trailingIcon()
                return ChatMessageList.placeholder("chevron-right", 0);
            case 1: // keyboardIcon
                return ChatMessageList.placeholder("keyboard", 1);
            case 2: // visibilityIcon, ShowPasswordIcon
                return ChatMessageList.placeholder("eye", 2);
            case 3: // visibilityOffIcon, HidePasswordIcon
                return ChatMessageList.placeholder("eye-off", 3);
            case 4: // pauseIcon
                return ChatMessageList.placeholder("pause", 0);
            case 5: // resumeIcon
                return ChatMessageList.placeholder("play", 1);
            case 6: // stickerIcon
                return ChatMessageList.placeholder("smile", 2);
            case 7: // renameIcon
                return ChatMessageList.placeholder("pencil", 3);
            case 8: // discussIcon()
                return ChatMessageList.placeholder("message-circle", 0);
            case 11: // reminderActiveIcon
                return ChatMessageList.placeholder("bell", 1);
            case 14: // attachIcon()
                return ChatMessageList.placeholder("paperclip", 2);
            case 17: // reminderPausedIcon
                return ChatMessageList.placeholder("bell-off", 3);
            case 20: // triggerActiveIcon
                return ChatMessageList.placeholder("zap", 0);
            case 22: // triggerPausedIcon
                return ChatMessageList.placeholder("zap-off", 1);
            case 27: // vaultIcon
                return ChatMessageList.placeholder("lock", 2);
            case 29: // onStarOutline
                return ChatMessageList.placeholder("star", 3);
            default:
                return ChatMessageList.placeholder("circle", 0);
        }
    }
}
