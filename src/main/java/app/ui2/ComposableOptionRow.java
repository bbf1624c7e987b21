/*
 * Holds every argument of one MarkdownUtils.renderMarkdownMessage call so that call can be
 * replayed later with a new Composer. invoke takes the Composer and an Integer, rebuilds the flag
 * words and passes the stored values through unchanged, in the same order.
 */
package app.ui2;

public final class ComposableOptionRow implements dk.e_2 {
    public final String label;
    public final d2.r_2 modifier;
    public final boolean enabled;
    public final dk.c_2 onValueChange;
    public final boolean checked;
    public final MessageActions colors;
    public final boolean selected;
    public final dk.a_2 onClick;
    public final boolean showIcon;
    public final dk.c_2 onLongPress;
    public final String subtitle;
    public final SectionRegistry shape;
    public final int flags;
    public final boolean visible;
    public final int changedBits;
    public final int defaultBits;
    public final int extraBits;

    public ComposableOptionRow(String str, d2.r_2 composableLambda, boolean z, dk.c_2 function1, boolean z2, MessageActions messageActions, boolean z3, dk.a_2 function0, boolean z4, dk.c_2 function12, String str2, SectionRegistry shape, int i, boolean z5, int i2, int i3, int i4) {
        this.label = str;
        this.modifier = composableLambda;
        this.enabled = z;
        this.onValueChange = function1;
        this.checked = z2;
        this.colors = messageActions;
        this.selected = z3;
        this.onClick = function0;
        this.showIcon = z4;
        this.onLongPress = function12;
        this.subtitle = str2;
        this.shape = shape;
        this.flags = i;
        this.visible = z5;
        this.changedBits = i2;
        this.defaultBits = i3;
        this.extraBits = i4;
    }

    /**
     * The Integer argument's value is not used; the cast only checks its type, so a null or
     * non-Integer argument throws. changedBits gets bit 0 set before updateChangedFlags rewrites
     * it, defaultBits is rewritten without that bit, and extraBits is passed as stored. The return
     * is always pj.b0_2.a.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        MarkdownUtils.renderMarkdownMessage(this.label, this.modifier, this.enabled, this.onValueChange, this.checked, this.colors, this.selected, this.onClick, this.showIcon, this.onLongPress, this.subtitle, this.shape, this.flags, this.visible, composer, changed, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.defaultBits), this.extraBits);
        return pj.b0_2.a;
    }
}
