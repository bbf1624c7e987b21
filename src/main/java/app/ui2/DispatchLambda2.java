/*
 * Replays one of four single-modifier composable calls, chosen by $r8$classId, passing the
 * captured modifier and a mask derived from the captured int.
 */
package app.ui2;

public final class DispatchLambda2 implements dk.e_2 {
    public final int $r8$classId;
    public final int changed;
    public final d2.r_2 modifier;

    /**
     * i2 picks the case and i becomes changed.
     */
    public DispatchLambda2(d2.r_2 modifier, int i, int i2, byte b) {
        this.$r8$classId = i2;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.intValue();
                MapComposablesKt.Attribution(this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                num.intValue();
                ContextUtils.renderSettings(this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                num.intValue();
                p0.q_2.a(this.modifier, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            // Unlike the other cases, the mask argument is fixed at updateChangedFlags(1), and
            // changed is passed unaltered in the second position.
            default:
                num.intValue();
                y0.b_2.b(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), this.changed, this.modifier, composer);
                break;
        }
        return pj.b0_2.a;
    }

    /**
     * Fixes the id at 3 and keeps i2, not i, as changed, which the default case then passes
     * through as is.
     */
    public DispatchLambda2(int i, int i2, d2.r_2 modifier) {
        this.$r8$classId = 3;
        this.modifier = modifier;
        this.changed = i2;
    }
}
