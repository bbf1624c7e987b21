/*
 * Replays one of six composable calls, picked by $r8$classId, passing the same three captured
 * values plus a change mask each time. The values sit in the untyped slots first and third and are
 * cast per case, so the id and what was stored must agree or invoke throws ClassCastException. Two
 * constructors fix the id at 4 or 5, and the five-argument one takes it from its last parameter.
 */
package app.ui2;

import app.core.PhoneVerifier;
import java.util.List;

public final class DeferredLambda implements dk.e_2 {
    public final int $r8$classId;
    public final Object first;
    public final boolean second;
    public final Object third;
    public final int repeat;

    /**
     * Fixes the id at 4; the action goes to third and the modifier to first, matching the casts in
     * case 4.
     */
    public DeferredLambda(d2.r_2 modifier, dk.a_2 action, boolean z, int i) {
        this.$r8$classId = 4;
        this.first = modifier;
        this.third = action;
        this.second = z;
        this.repeat = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // Argument order differs by target: here the adjusted mask comes first and the
                // boolean last, while the other cases pass the mask last.
                ContextUtils.renderAction(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.repeat | 1), (dk.a_2) this.third, (String) this.first, composer, this.second);
                return pj.b0_2.a;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                HomeScreens.locationNav((p0.c2_2) this.first, this.second, (dk.a_2) this.third, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.repeat | 1));
                return pj.b0_2.a;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                ContextUtils.renderVerifier((PhoneVerifier) this.first, this.second, (dk.a_2) this.third, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.repeat | 1));
                return pj.b0_2.a;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                SessionScreensKt.renderLevels((List) this.first, this.second, (d2.r_2) this.third, composer4, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.repeat | 1));
                return pj.b0_2.a;
            case 4:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                j1.w0_2.f((d2.r_2) this.first, (dk.a_2) this.third, this.second, composer6, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.repeat | 1));
                return pj.b0_2.a;
            default:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // Reached by id 5 and by any id outside 0 to 4 that the general constructor
                // receives; here the boolean leads.
                j1.w0_2.h(this.second, (z3.j_2) this.first, (j1.n1_2) this.third, composer5, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.repeat | 1));
                return pj.b0_2.a;
        }
    }

    /**
     * General form: i2 becomes the id and i becomes the stored mask, which each case ORs with 1
     * before calling updateChangedFlags.
     */
    public DeferredLambda(Object obj, boolean z, Object obj2, int i, int i2) {
        this.$r8$classId = i2;
        this.first = obj;
        this.second = z;
        this.third = obj2;
        this.repeat = i;
    }

    public DeferredLambda(boolean z, z3.j_2 direction, j1.n1_2 manager, int i) {
        this.$r8$classId = 5;
        this.second = z;
        this.first = direction;
        this.third = manager;
        this.repeat = i;
    }
}
