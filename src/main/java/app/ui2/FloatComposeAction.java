/*
 * Replays one of three composables that take a single float: variant 0 calls
 * ContextUtils.showSpacer, variant 1 calls MapStyles.LoadingBox, and any other value calls
 * ChatFormatter.render. Each passes the fixed flags updateChangedFlags(7), and the value invoke
 * receives is only type-checked. The constructor's first int is not stored.
 */
package app.ui2;

public final class FloatComposeAction implements dk.e_2 {
    public final int variant;
    public final float value;

    public FloatComposeAction(int ignored, float value, int variant) {
        this.variant = variant;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).getClass();
        switch (this.variant) {
            case 0:
                ContextUtils.showSpacer(this.value, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return pj.b0_2.a;
            case 1:
                MapStyles.LoadingBox(this.value, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return pj.b0_2.a;
            default:
                ChatFormatter.render(this.value, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return pj.b0_2.a;
        }
    }
}
