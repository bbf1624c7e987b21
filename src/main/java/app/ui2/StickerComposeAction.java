/*
 * Holds the arguments of a showSelectedTextDialog call so it can be replayed with a given
 * Composer. Both branches of invoke make that same call with the stored title, state, four
 * callbacks and enabled flag, so kind only picks which branch runs.
 */
package app.ui2;

public final class StickerComposeAction implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final MessageActions state;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onRetry;
    public final boolean enabled;
    public final int flags;
    public final int kind;
    public final int modifierFlags;

    /**
     * Parameter order differs from field order: modifierFlags comes before kind. The four kotlin.jvm.functions.Function0
     * callbacks share one type, so swapping any two still compiles.
     */
    public StickerComposeAction(String title, MessageActions state, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onRetry, boolean enabled, int flags, int modifierFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.state = state;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.enabled = enabled;
        this.flags = flags;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                // The second argument must be an Integer, or the unboxing throws.
                int int60 = ((Integer) marker).intValue();
                // ORing 1 into flags forces the replay to execute. For example, flags 0 becomes 1
                // before updateChangedFlags.
                int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ReplyActions.showSelectedTextDialog(this.title, this.state, this.onClick, this.onLongClick, this.onDismiss, this.onRetry, this.enabled, composer, t61, this.modifierFlags);
                return kotlin.Unit.INSTANCE;
            }
            // Every kind other than 0, negative values included, reaches this branch.
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                // The unqualified field reads here see the same stored values as the
                // this-qualified reads in the first branch.
                int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ReplyActions.showSelectedTextDialog(title, state, onClick, onLongClick, onDismiss, onRetry, enabled, composer, t61, modifierFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
