package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.iconLookupN: kind N picks the icon. Each is a plain 24 by 24
 * placeholder shape (the app's art for them is not in the source); the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle placeholder.
 */
public final class IconLookup implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public IconLookup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: // emailIcon, connectIcon
                return ChatMessageList.placeholder("mail", 0);
            case 2: // imageIcon
                return ChatMessageList.placeholder("image", 1);
            case 6: // videoIcon
                return ChatMessageList.placeholder("video", 2);
            case 7: // spreadsheetIcon
                return ChatMessageList.placeholder("file-spreadsheet", 3);
            case 8: // presentationIcon
                return ChatMessageList.placeholder("presentation", 0);
            case 9: // archiveIcon
                return ChatMessageList.placeholder("archive", 1);
            case 10: // filterIcon
                return ChatMessageList.placeholder("funnel", 2);
            case 11: // statusIcon
                return ChatMessageList.placeholder("activity", 3);
            case 12: // settings
                return ChatMessageList.placeholder("settings", 0);
            case 14: // groupIcon()
                return ChatMessageList.placeholder("users", 1);
            case 15: // help
                return ChatMessageList.placeholder("circle-help", 2);
            case 16: // tellMore
                return ChatMessageList.placeholder("message-square", 3);
            case 17: // navigateIcon
                return ChatMessageList.placeholder("navigation", 0);
            case 18: // sharingOffIcon
                return ChatMessageList.placeholder("map-pin-off", 1);
            case 19: // privacyIcon()
                return ChatMessageList.placeholder("shield", 2);
            case 21: // devicesIcon
                return ChatMessageList.placeholder("smartphone", 3);
            case 23: // browseByDateIcon
                return ChatMessageList.placeholder("calendar", 0);
            case 24: // appsIcon
                return ChatMessageList.placeholder("layout-grid", 1);
            case 25: // customSectionIcon
                return ChatMessageList.placeholder("folder", 2);
            case 26: // pointerModeIcon
                return ChatMessageList.placeholder("mouse-pointer", 3);
            case 27: // browserIcon(), browserActionIcon
                return ChatMessageList.placeholder("globe", 0);
            case 28: // touchModeIcon
                return ChatMessageList.placeholder("hand", 1);
            case 29: // followIcon
                return ChatMessageList.placeholder("crosshair", 2);
            default:
                return ChatMessageList.placeholder("circle", 0);
        }
    }
}
