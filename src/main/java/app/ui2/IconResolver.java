package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.iconResolverN: kind N picks the icon. Each is a 24 by 24
 * Lucide outline icon; the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle icon.
 */
public final class IconResolver implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public IconResolver(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: // selectIcon, indicatorIcon()
                return ChatMessageList.icon("chevron-down", "m6 9 6 6 6-6");
            case 1: // suggestionsIcon
                return ChatMessageList.icon("lightbulb", "M15 14c.2-1 .7-1.7 1.5-2.5 1-.9 1.5-2.2 1.5-3.5A6 6 0 0 0 6 8c0 1 .2 2.2 1.5 3.5.7.7 1.3 1.5 1.5 2.5", "M9 18h6", "M10 22h4");
            case 2: // activeIcon
                return ChatMessageList.icon("power", "M12 2v10", "M18.4 6.6a9 9 0 1 1-12.77.04");
            case 3: // inactiveIcon
                return ChatMessageList.icon("power-off", "M18.36 6.64A9 9 0 0 1 20.77 15", "M6.16 6.16a9 9 0 1 0 12.68 12.68", "M12 2v4", "m2 2 20 20");
            case 6: // askIcon()
                return ChatMessageList.icon("sparkles", "M9.937 15.5A2 2 0 0 0 8.5 14.063l-6.135-1.582a.5.5 0 0 1 0-.962L8.5 9.936A2 2 0 0 0 9.937 8.5l1.582-6.135a.5.5 0 0 1 .963 0L14.063 8.5A2 2 0 0 0 15.5 9.937l6.135 1.581a.5.5 0 0 1 0 .964L15.5 14.063a2 2 0 0 0-1.437 1.437l-1.582 6.135a.5.5 0 0 1-.963 0z", "M20 3v4", "M22 5h-4", "M4 17v2", "M5 18H3");
            case 20: // taskIcon()
                return ChatMessageList.icon("list-checks", "M13 5h8", "M13 12h8", "M13 19h8", "m3 17 2 2 4-4", "m3 7 2 2 4-4");
            default:
                return ChatMessageList.icon("circle", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
        }
    }
}
