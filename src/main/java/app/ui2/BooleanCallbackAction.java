/*
 * Wraps a callback and a flag into a no-argument action whose effect is chosen by kind. Kinds 0
 * and 1 send a fixed value only when the flag is set, and every other kind sends the negated flag.
 */
package app.ui2;

import app.model2.ChatTab;
import app.photos.PhotoRange;

// Reports the recent chat tab or photo range when the flag is set, or the
// inverted flag.
public final class BooleanCallbackAction
        implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final boolean value;

    public final kotlin.jvm.functions.Function1 callback;

    /**
     * This form fixes kind at 2, which falls into the default branch and always sends the inverted
     * value.
     */
    public BooleanCallbackAction(kotlin.jvm.functions.Function1 callback,
            boolean value) {
        this.kind = 2;
        this.callback = callback;
        this.value = value;
    }

    public BooleanCallbackAction(boolean flag, kotlin.jvm.functions.Function1 consumer, int kind) {
        this.kind = kind;
        this.value = flag;
        this.callback = consumer;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Although it is listed first, the default branch matches only kinds other than 0 and
            // 1; a value of true sends false, and false sends true.
            default:
                boolean condition = !value;
                Boolean normalized = condition;
                callback.invoke(normalized);
                return kotlin.Unit.INSTANCE;
            // When value is false, kinds 0 and 1 return without calling the callback at all.
            case 0:
                if (value) {
                    ChatTab tab = ChatTab.Recent;
                    callback.invoke(tab);
                }
                return kotlin.Unit.INSTANCE;

            case 1:
                if (value) {
                    PhotoRange range = PhotoRange.recent;
                    callback.invoke(range);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
