/*
 * Captures the arguments of one of three composables and replays them when the Composer arrives,
 * with the constructor used fixing caseIndex. Case 0 calls ContextUtils.showConfirmDialog with
 * three strings. Case 1 calls FormComponents.showTextField with a modifier and painter, and case 2
 * calls FormComponents.showDropdownField with a Function1. The shared fields hold different types
 * per case, so each branch casts first, second and onConfirm back to what its constructor stored.
 * In every branch width gets its low bit set and goes through updateChangedFlags, while height is
 * passed unchanged as the final argument.
 */
package app.ui2;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConfirmDialogLambda implements Function2 {
    public final int caseIndex;
    /**
     * Holds a String in cases 0 and 2 and a d2.r_2 in case 1. If a constructor stored something
     * else here, the cast in invoke would throw.
     */
    public final Object first;
    public final boolean flag;
    public final boolean enabled;
    public final int height;
    /**
     * Holds a Function0 in cases 0 and 1 and a Function1 in case 2.
     */
    public final Function onConfirm;
    /**
     * Holds a String in cases 0 and 2 and a q2.f_2 in case 1.
     */
    public final Object second;
    public final String title;
    /**
     * invoke uses width only as changed flags and height only as a trailing int argument; neither
     * is read as a size.
     */
    public final int width;

    public ConfirmDialogLambda(String string, String string2, String string3, boolean bl, boolean bl2, Function0 action, int n, int n2) {
        this.caseIndex = 0;
        this.title = string;
        this.first = string2;
        this.second = string3;
        this.enabled = bl;
        this.flag = bl2;
        this.onConfirm = action;
        this.width = n;
        this.height = n2;
    }

    public ConfirmDialogLambda(String string, Function0 action, d2.r_2 modifier, boolean bl, q2.f_2 painter, boolean bl2, int n, int n2) {
        this.caseIndex = 1;
        this.title = string;
        this.onConfirm = action;
        this.first = modifier;
        this.enabled = bl;
        this.second = painter;
        this.flag = bl2;
        this.width = n;
        this.height = n2;
    }

    /**
     * Here the boolean comes between the second and third strings, matching the argument order
     * showDropdownField receives in invoke.
     */
    public ConfirmDialogLambda(String string, String string2, boolean bl, String string3, boolean bl2, Function1 function1, int n, int n2) {
        this.caseIndex = 2;
        this.title = string;
        this.first = string2;
        this.enabled = bl;
        this.second = string3;
        this.flag = bl2;
        this.onConfirm = function1;
        this.width = n;
        this.height = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.caseIndex) {
            case 0: {
                String string = (String)this.first;
                String string2 = (String)this.second;
                Function0 action = (Function0)this.onConfirm;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)object;
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.width | 1);
                ContextUtils.showConfirmDialog(this.title, string, string2, this.enabled, this.flag, action, composer2, n, this.height);
                return Unit.INSTANCE;
            }
            case 1: {
                Function0 action = (Function0)this.onConfirm;
                d2.r_2 modifier = (d2.r_2)this.first;
                q2.f_2 painter = (q2.f_2)this.second;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
                int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.width | 1);
                FormComponents.showTextField(this.title, action, modifier, this.enabled, painter, this.flag, composer, n, this.height);
                return Unit.INSTANCE;
            }
        }
        String string = (String)this.first;
        String string3 = (String)this.second;
        Function1 function1 = (Function1)this.onConfirm;
        androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer)object;
        int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.width | 1);
        FormComponents.showDropdownField(this.title, string, this.enabled, string3, this.flag, function1, composer3, n, this.height);
        return Unit.INSTANCE;
    }
}
