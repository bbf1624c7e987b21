/*
 * Replays one of five composable calls, picked by $r8$classId, from two captured booleans, three
 * untyped slots and two ints. Each constructor fixes the id and fills first, third and fifth with
 * different types, so a slot's meaning depends on the id. invoke casts each slot back for its
 * case; changed always gets bit 0 ORed in before updateChangedFlags, while repeat passes through
 * unchanged.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;

public final class MultiLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Object first;
    public final boolean second;
    public final Object third;
    public final boolean fourth;
    public final Object fifth;
    public final int changed;
    public final int repeat;

    /**
     * Id 0: the view model goes to first, the app state to third and the action to fifth.
     */
    public MultiLambda(MainViewModel mainViewModel, AppState appState, kotlin.jvm.functions.Function0 action, boolean z, boolean z2, int i, int i2) {
        this.$r8$classId = 0;
        this.first = mainViewModel;
        this.third = appState;
        this.fifth = action;
        this.second = z;
        this.fourth = z2;
        this.changed = i;
        this.repeat = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // Here the booleans follow all three objects, unlike cases 1 to 4, where second
                // either leads or comes right after first.
                ContextUtils.renderSection((MainViewModel) this.first, (AppState) this.third, (kotlin.jvm.functions.Function0) this.fifth, this.second, this.fourth, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.repeat);
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // The modifier sits in third and the action in fifth, so fifth is passed before
                // third.
                SessionScreensKt.renderActionButton((String) this.first, this.second, (kotlin.jvm.functions.Function0) this.fifth, (d2.r_2) this.third, this.fourth, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.repeat);
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                FormComponents.textField((String) this.first, this.second, (String) this.third, this.fourth, (kotlin.jvm.functions.Function1) this.fifth, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.repeat);
                return kotlin.Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                // For id 3, first holds the modifier and third the l1.u3_2 value, and second leads
                // the call.
                l1.v3_2.a(this.second, (kotlin.jvm.functions.Function0) this.fifth, (d2.r_2) this.first, this.fourth, (l1.u3_2) this.third, composer4, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.repeat);
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                l1.q5_2.a(this.second, (kotlin.jvm.functions.Function1) this.first, (d2.r_2) this.third, this.fourth, (l1.p5_2) this.fifth, composer5, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.repeat);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Id 2: the slots are filled in parameter order, with first and third being strings and fifth
     * a Function1.
     */
    public MultiLambda(String str, boolean z, String str2, boolean z2, kotlin.jvm.functions.Function1 function1, int i, int i2) {
        this.$r8$classId = 2;
        this.first = str;
        this.second = z;
        this.third = str2;
        this.fourth = z2;
        this.fifth = function1;
        this.changed = i;
        this.repeat = i2;
    }

    /**
     * Id 1: the action goes to fifth and the modifier to third, out of parameter order.
     */
    public MultiLambda(String str, boolean z, kotlin.jvm.functions.Function0 action, d2.r_2 modifier, boolean z2, int i, int i2) {
        this.$r8$classId = 1;
        this.first = str;
        this.second = z;
        this.fifth = action;
        this.third = modifier;
        this.fourth = z2;
        this.changed = i;
        this.repeat = i2;
    }

    /**
     * Id 3: the modifier goes to first and the l1.u3_2 value to third.
     */
    public MultiLambda(boolean z, kotlin.jvm.functions.Function0 action, d2.r_2 modifier, boolean z2, l1.u3_2 colors, int i, int i2) {
        this.$r8$classId = 3;
        this.second = z;
        this.fifth = action;
        this.first = modifier;
        this.fourth = z2;
        this.third = colors;
        this.changed = i;
        this.repeat = i2;
    }

    /**
     * Id 4: the Function1 goes to first, the modifier to third and the l1.p5_2 value to fifth;
     * case 4 reads them back from those slots.
     */
    public MultiLambda(boolean z, kotlin.jvm.functions.Function1 function1, d2.r_2 modifier, boolean z2, l1.p5_2 colors, int i, int i2) {
        this.$r8$classId = 4;
        this.second = z;
        this.first = function1;
        this.third = modifier;
        this.fourth = z2;
        this.fifth = colors;
        this.changed = i;
        this.repeat = i2;
    }
}
