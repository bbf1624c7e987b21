/*
 * Captures every argument of JoinScreenKt.showJoinScreen so the composition runtime can call it
 * again as a two-argument function of a Composer and a flags integer, redrawing the join screen
 * with the same inputs each time.
 */
package app.ui2;

import app.core.MainViewModel;
import app.core.ScreenStyle;

public final class ConfigurableLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Changed-flags bitmask from the first call, reused on every re-invocation instead of the
     * incoming flags.
     */
    public final int changedBits;
    public final MainViewModel config;
    public final JoinScreenState host;
    public final Object value;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onClick;
    public final x1.d_2 content;
    public final ScreenStyle style;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public ConfigurableLambda(MainViewModel viewModel, JoinScreenState state, Object value, boolean enabled, kotlin.jvm.functions.Function0 onClick, ScreenStyle style, kotlin.jvm.functions.Function0 onLongClick, x1.d_2 content, int changed) {
        config = viewModel;
        host = state;
        this.value = value;
        this.enabled = enabled;
        this.onClick = onClick;
        this.style = style;
        this.onLongClick = onLongClick;
        this.content = content;
        changedBits = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        // OR with 1 sets bit 0, the bit the other lambdas in this package pass to shouldExecute,
        // before normalising; e.g. changedBits 6 becomes 7.
        int i = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags((changedBits) | 1);
        JoinScreenKt.showJoinScreen(config, host, value, enabled, onClick, style, onLongClick, content, composer0, i);
        return kotlin.Unit.INSTANCE;
    }
}
