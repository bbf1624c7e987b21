/*
 * Replays MapComposablesKt.InfoCard with a stored title, subtitle, modifier and spacing whenever
 * it is invoked with a Composer.
 */
package app.ui2;

/**
 * Renders a label and value row
 */
public final class TextRowLambda2 implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final String subtitle;
    public final androidx.compose.ui.Modifier modifier;
    public final float spacing;

    /**
     * The int i is not stored. invoke always builds flags from 3073 and ignores the changed value
     * it receives.
     */
    public TextRowLambda2(String str, String str2, androidx.compose.ui.Modifier mod, float f, int i) {
        this.title = str;
        this.subtitle = str2;
        this.modifier = mod;
        this.spacing = f;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) changed).intValue();
        MapComposablesKt.InfoCard(title, subtitle, modifier, spacing, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3073));
        return kotlin.Unit.INSTANCE;
    }
}
