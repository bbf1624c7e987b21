/*
 * Packages one AppSettings.renderItems call as a two-argument callback taking a composer and a
 * flags value, so a caller can run it again later with a fresh composer. The four captured values
 * are passed through unchanged, and the call returns pj.b0_2.a.
 */
package app.ui2;

import app.core.ScopedRequest;
import java.util.List;

public final class ItemClickHandler implements dk.e_2 {
    /**
     * Chooses the branch in invoke: 0 takes case 0 and any other value takes the default branch,
     * and both branches make the same renderItems call.
     */
    public final int variant;
    public final ScopedRequest handler;
    public final List items;
    public final d2.r_2 modifier;
    public final dk.c_2 onEvent;

    public ItemClickHandler(ScopedRequest handler, List items, d2.r_2 modifier, dk.c_2 onEvent, int unused, int variant) {
        this.variant = variant;
        this.handler = handler;
        this.items = items;
        this.modifier = modifier;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    // The cast throws ClassCastException before any rendering if composerArg is
                    // not a Composer.
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Flags are always androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) whatever changedArg holds. The getClass above
                    // only throws NullPointerException when changedArg is null.
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    // The captured handler, items, modifier and onEvent go in the order
                    // renderItems takes them, followed by the composer and then the flags.
                    AppSettings.renderItems(handler, items, modifier, onEvent, composer, flags);
                    break;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    AppSettings.renderItems(handler, items, modifier, onEvent, composer, flags);
                    break;
                }
        }
        return pj.b0_2.a;
    }
}
