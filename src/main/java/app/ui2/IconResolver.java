package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.iconResolverN: kind N picks the icon. Each is a plain 24 by 24
 * placeholder shape (the app's art for them is not in the source); the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle placeholder.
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
                return ChatMessageList.placeholder("chevron-down", 0);
            case 1: // suggestionsIcon
                return ChatMessageList.placeholder("lightbulb", 1);
            case 2: // activeIcon
                return ChatMessageList.placeholder("power", 2);
            case 3: // inactiveIcon
                return ChatMessageList.placeholder("power-off", 3);
            case 6: // askIcon()
                return ChatMessageList.placeholder("sparkles", 0);
            case 20: // taskIcon()
                return ChatMessageList.placeholder("list-checks", 1);
            default:
                return ChatMessageList.placeholder("circle", 0);
        }
    }
}
