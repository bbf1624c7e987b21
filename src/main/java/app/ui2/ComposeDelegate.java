/*
 * Wraps a saved Metric and Modifier so that HomeKitKt.BadgeMark can be called again later with
 * them. All three branches of invoke make the identical call, so variant changes nothing at run
 * time. The stored changed flags are ORed with 1 and passed through updateChangedFlags, and the
 * last argument is always 0.
 */
package app.ui2;

import app.model2.Metric;

public final class ComposeDelegate implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Metric metric;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * Flags from the original BadgeMark call, reused on every invoke in place of the argument
     * invoke receives.
     */
    public final int changed;

    public ComposeDelegate(Metric metric, androidx.compose.ui.Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.metric = metric;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                HomeKitKt.BadgeMark(this.metric, this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                HomeKitKt.BadgeMark(this.metric, this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                HomeKitKt.BadgeMark(this.metric, this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
