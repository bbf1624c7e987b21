/*
 * Re-invokes FormComponents.button with the label, click action, modifier, flags and colour
 * captured at construction, so the call can be replayed later with only a Composer in hand.
 */
package app.ui2;

public final class ActionLambda4 implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final kotlin.jvm.functions.Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean destructive;
    public final long foreground;
    public final boolean highlight;
    public final int changed;
    public final int repeat;

    public ActionLambda4(String str, kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier modifier, boolean z, long j, boolean z2, int i, int i2) {
        this.label = str;
        this.onClick = action;
        this.modifier = modifier;
        this.destructive = z;
        this.foreground = j;
        this.highlight = z2;
        this.changed = i;
        this.repeat = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the stored flags before updateChangedFlags adjusts them, while repeat
        // goes through unchanged as the last argument.
        FormComponents.button(this.label, this.onClick, this.modifier, this.destructive, this.foreground, this.highlight, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.repeat);
        return kotlin.Unit.INSTANCE;
    }
}
