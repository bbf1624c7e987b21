/*
 * Restart lambda that reruns ContextUtils.contentPanel with the captured state, modifier, block
 * and changed flags; both kinds make the same call.
 */
package app.ui2;

import app.core.AppState;

public final class RetryLambda implements kotlin.jvm.functions.Function2 {
    public final int changedBits;
    public final AppState content;
    public final d2.r_2 modifier;
    public final kotlin.jvm.functions.Function1 block;
    public final int kind;
    public RetryLambda(AppState state, d2.r_2 r, kotlin.jvm.functions.Function1 c, int i, int p5) {
        this.kind = p5;
        content = state;
        modifier = r;
        block = c;
        changedBits = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;

        androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (i) {
            case 0: {
                // OR with 1 sets bit 0 of the stored flags before normalising; e.g. changedBits 4
                // becomes 5. changedArg is cast to Integer but not read.
                int i2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags((changedBits) | 1);
                ContextUtils.contentPanel(content, modifier, block, composer0, i2);
                break;
            }
            default: {
                int i1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags((changedBits) | 1);
                ContextUtils.contentPanel(content, modifier, block, composer0, i1);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
