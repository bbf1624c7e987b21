package app.ui2;

import app.lists.ChatMessageList;

/**
 * The lazily built icons behind ChatIconDefaults.iconSpecN: kind N picks the icon. Each is a plain 24 by 24
 * placeholder shape (the app's art for them is not in the source); the comment on a kind names the ChatIconDefaults accessors that show it.
 * Kinds that no caller names give the circle placeholder.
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
                return ChatMessageList.placeholder("star-filled", 0);
            default:
                return ChatMessageList.placeholder("circle", 0);
        }
    }
}
