package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.iconSpecN: kind N picks the icon. Each is a 24 by 24
 * Lucide outline icon; the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle icon.
 */
public final class IconSpec implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public IconSpec(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 20: // onStarFilled
                return ChatMessageList.filledIcon("star-filled", "M11.525 2.295a.53.53 0 0 1 .95 0l2.31 4.679a2.123 2.123 0 0 0 1.595 1.16l5.166.756a.53.53 0 0 1 .294.904l-3.736 3.638a2.123 2.123 0 0 0-.611 1.878l.882 5.14a.53.53 0 0 1-.771.56l-4.618-2.428a2.122 2.122 0 0 0-1.973 0L6.396 21.01a.53.53 0 0 1-.77-.56l.881-5.139a2.122 2.122 0 0 0-.611-1.879L2.16 9.795a.53.53 0 0 1 .294-.906l5.165-.755a2.122 2.122 0 0 0 1.597-1.16z");
            default:
                return ChatMessageList.icon("circle", "M2 12a10 10 0 1 0 20 0a10 10 0 1 0 -20 0");
        }
    }
}
