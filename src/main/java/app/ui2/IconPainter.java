/*
 * Keeps the arguments of one ContextUtils.drawIcon call, a FamilyPerson, a packed color long, an
 * alpha and a modifier, together with two flag words. invoke replays that call with the given
 * Composer. changedBits gets bit 0 set before updateChangedFlags rewrites it, and defaultBits is
 * passed on unchanged.
 */
package app.ui2;

import app.model2.FamilyPerson;

public final class IconPainter implements dk.e_2 {
    public final FamilyPerson icon;
    public final long color;
    public final float alpha;
    public final d2.r_2 modifier;
    public final int changedBits;
    public final int defaultBits;

    public IconPainter(FamilyPerson handwritingRewrite, long j, float f, d2.r_2 modifier, int i, int i2) {
        this.icon = handwritingRewrite;
        this.color = j;
        this.alpha = f;
        this.modifier = modifier;
        this.changedBits = i;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        ContextUtils.drawIcon(this.icon, this.color, this.alpha, this.modifier, composer, changed, this.defaultBits);
        return pj.b0_2.a;
    }
}
