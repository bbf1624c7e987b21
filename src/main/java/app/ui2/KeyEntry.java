package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.keyEntryIconN: kind N picks the icon. Each is a 24 by 24
 * Lucide outline icon; the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle icon.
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
                return ChatMessageList.icon("chevron-right", "m9 18 6-6-6-6");
            case 1: // keyboardIcon
                return ChatMessageList.icon("keyboard", "M10 8h.01", "M12 12h.01", "M14 8h.01", "M16 12h.01", "M18 8h.01", "M6 8h.01", "M7 16h10", "M8 12h.01", "M4 4h16a2 2 0 0 1 2 2v12a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2V6a2 2 0 0 1 2-2z");
            case 2: // visibilityIcon, ShowPasswordIcon
                return ChatMessageList.icon("eye", "M2.062 12.348a1 1 0 0 1 0-.696 10.75 10.75 0 0 1 19.876 0 1 1 0 0 1 0 .696 10.75 10.75 0 0 1-19.876 0", "M9 12a3 3 0 1 0 6 0a3 3 0 1 0 -6 0");
            case 3: // visibilityOffIcon, HidePasswordIcon
                return ChatMessageList.icon("eye-off", "M10.733 5.076a10.744 10.744 0 0 1 11.205 6.575 1 1 0 0 1 0 .696 10.747 10.747 0 0 1-1.444 2.49", "M14.084 14.158a3 3 0 0 1-4.242-4.242", "M17.479 17.499a10.75 10.75 0 0 1-15.417-5.151 1 1 0 0 1 0-.696 10.75 10.75 0 0 1 4.446-5.143", "m2 2 20 20");
            case 4: // pauseIcon
                return ChatMessageList.icon("pause", "M15 4h2a1 1 0 0 1 1 1v14a1 1 0 0 1-1 1h-2a1 1 0 0 1-1-1V5a1 1 0 0 1 1-1z", "M7 4h2a1 1 0 0 1 1 1v14a1 1 0 0 1-1 1H7a1 1 0 0 1-1-1V5a1 1 0 0 1 1-1z");
            case 5: // resumeIcon
                return ChatMessageList.icon("play", "M5 5a2 2 0 0 1 3.008-1.728l11.997 6.998a2 2 0 0 1 .003 3.458l-12 7A2 2 0 0 1 5 19z");
            case 6: // stickerIcon
                return ChatMessageList.icon("smile", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0", "M8 14s1.5 2 4 2 4-2 4-2", "M9 9h.01", "M15 9h.01");
            case 7: // renameIcon
                return ChatMessageList.icon("pencil", "M21.174 6.812a1 1 0 0 0-3.986-3.987L3.842 16.174a2 2 0 0 0-.5.83l-1.321 4.352a.5.5 0 0 0 .623.622l4.353-1.32a2 2 0 0 0 .83-.497z", "m15 5 4 4");
            case 8: // discussIcon()
                return ChatMessageList.icon("message-circle", "M7.9 20A9 9 0 1 0 4 16.1L2 22Z");
            case 11: // reminderActiveIcon
                return ChatMessageList.icon("bell", "M10.268 21a2 2 0 0 0 3.464 0", "M3.262 15.326A1 1 0 0 0 4 17h16a1 1 0 0 0 .74-1.673C19.41 13.956 18 12.499 18 8A6 6 0 0 0 6 8c0 4.499-1.411 5.956-2.738 7.326");
            case 14: // attachIcon()
                return ChatMessageList.icon("paperclip", "m21.44 11.05-9.19 9.19a6 6 0 0 1-8.49-8.49l8.57-8.57A4 4 0 1 1 18 8.84l-8.59 8.57a2 2 0 0 1-2.83-2.83l8.49-8.48");
            case 17: // reminderPausedIcon
                return ChatMessageList.icon("bell-off", "M10.268 21a2 2 0 0 0 3.464 0", "M17 17H4a1 1 0 0 1-.74-1.673C4.59 13.956 6 12.499 6 8a6 6 0 0 1 .258-1.742", "m2 2 20 20", "M8.668 3.01A6 6 0 0 1 18 8c0 2.687.77 4.653 1.707 6.05");
            case 20: // triggerActiveIcon
                return ChatMessageList.icon("zap", "M4 14a1 1 0 0 1-.78-1.63l9.9-10.2a.5.5 0 0 1 .86.46l-1.92 6.02A1 1 0 0 0 13 10h7a1 1 0 0 1 .78 1.63l-9.9 10.2a.5.5 0 0 1-.86-.46l1.92-6.02A1 1 0 0 0 11 14z");
            case 22: // triggerPausedIcon
                return ChatMessageList.icon("zap-off", "M10.513 4.856 13.12 2.17a.5.5 0 0 1 .86.46l-1.377 4.317", "M15.656 10H20a1 1 0 0 1 .78 1.63l-1.72 1.773", "M16.273 16.273 10.88 21.83a.5.5 0 0 1-.86-.46l1.92-6.02A1 1 0 0 0 11 14H4a1 1 0 0 1-.78-1.63l4.507-4.643", "m2 2 20 20");
            case 27: // vaultIcon
                return ChatMessageList.icon("lock", "M5 11h14a2 2 0 0 1 2 2v7a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-7a2 2 0 0 1 2-2z", "M7 11V7a5 5 0 0 1 10 0v4");
            case 29: // onStarOutline
                return ChatMessageList.icon("star", "M11.525 2.295a.53.53 0 0 1 .95 0l2.31 4.679a2.123 2.123 0 0 0 1.595 1.16l5.166.756a.53.53 0 0 1 .294.904l-3.736 3.638a2.123 2.123 0 0 0-.611 1.878l.882 5.14a.53.53 0 0 1-.771.56l-4.618-2.428a2.122 2.122 0 0 0-1.973 0L6.396 21.01a.53.53 0 0 1-.77-.56l.881-5.139a2.122 2.122 0 0 0-.611-1.879L2.16 9.795a.53.53 0 0 1 .294-.906l5.165-.755a2.122 2.122 0 0 0 1.597-1.16z");
            default:
                return ChatMessageList.icon("circle", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
        }
    }
}
