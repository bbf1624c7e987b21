package app.ui2;

/**
 * Calls ReplyActions.showActionMenu with values fixed at construction; nothing here changes after
 * that.
 */
public final class StickerComposeAction implements dk.e_2 {
    public final String title;
    public final MessageActions state;
    public final dk.a_2 onClick;
    public final dk.a_2 onLongClick;
    public final dk.a_2 onDismiss;
    public final dk.a_2 onRetry;
    public final boolean enabled;
    public final int flags;
    public final int kind;
    public final int modifierFlags;

    /**
     * Parameter order differs from field order: modifierFlags comes before kind. The four dk.a_2
     * callbacks share one type, so swapping any two still compiles.
     */
    public StickerComposeAction(String title, MessageActions state, dk.a_2 onClick, dk.a_2 onLongClick, dk.a_2 onDismiss, dk.a_2 onRetry, boolean enabled, int flags, int modifierFlags, int kind) {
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
        // Both branches make the same call, so kind does not change behaviour here.
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                // The lowest bit is always forced on before P, e.g. flags 6 becomes 7.
                int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ReplyActions.showActionMenu(this.title, this.state, this.onClick, this.onLongClick, this.onDismiss, this.onRetry, this.enabled, composer, t61, this.modifierFlags);
                return pj.b0_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ReplyActions.showActionMenu(title, state, onClick, onLongClick, onDismiss, onRetry, enabled, composer, t61, modifierFlags);
                return pj.b0_2.a;
            }
        }
    }
}
