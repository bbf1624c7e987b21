/*
 * Replays ChatScreenKt.showLabelWithIcon with the captured label, alpha and text style.
 */
package app.ui2;

public final class TextRowLambda implements kotlin.jvm.functions.Function2 {
    public final float alpha;
    public final androidx.compose.ui.text.TextStyle textStyle;
    public final String label;

    public TextRowLambda(String str, float f, androidx.compose.ui.text.TextStyle textStyle, int i) {
        this.label = str;
        this.alpha = f;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The mask is the fixed value 55 run through updateChangedFlags rather than anything
        // captured, so every replay passes the same flags.
        ChatScreenKt.showLabelWithIcon(this.label, this.alpha, this.textStyle, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(55));
        return kotlin.Unit.INSTANCE;
    }
}
