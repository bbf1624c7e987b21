/*
 * Composable content that re-runs SpacesKt.showLabel with the captured amount and title. It always
 * passes updateChangedFlags(55), and the incoming flags are only checked to be an Integer.
 */
package app.ui2;

public final class FloatParamContent implements kotlin.jvm.functions.Function2 {
    public final float amount;
    public final String title;

    public FloatParamContent(String title, int changed, float amount) {
        this.amount = amount;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).getClass();
        SpacesKt.showLabel(this.amount, this.title, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(55));
        return kotlin.Unit.INSTANCE;
    }
}
