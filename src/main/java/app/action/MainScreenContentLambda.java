package app.action;

import ai.impo.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.flow.x3;

import app.compose.p_2;

/**
 * Content lambda taking a p_2 and a Number of flags. caseIndex 0 builds the done button; any other
 * value builds the privacy policy button.
 */
public final class MainScreenContentLambda implements Function2 {
    public final int caseIndex;
    public final MainActivity activity;

    public MainScreenContentLambda(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                int intValue = ((Number) obj2).intValue();
                int i = MainActivity.DEFAULT_FLAGS;
                // The body runs only when T returns true for bit 0 of the flags and for whether
                // the low two bits are not 2. For example, flags 2 pass 0 and false. Otherwise W
                // is called.
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    boolean changed = composer.h(this.activity);
                    Object updatedValue = composer.Q();
                    // A new action is built only when h reports a change for the activity or Q
                    // returns p1.l_2.a. Otherwise the object from Q is passed on.
                    if (changed || updatedValue == p1.l_2.a) {
                        // Index 1 clears permissionRationaleShown. The other branch passes index
                        // 0, which opens the privacy link.
                        updatedValue = new PrivacyDismissAction(this.activity, 1);
                        composer.n0(updatedValue);
                    }
                    x3.l((Function0) updatedValue, null, false, null, null, null, AppHelpers.doneButtonContent, composer, 805306368, 510);
                } else {
                    composer.W();
                }
                return Unit.INSTANCE;
            default:
                p_2 composer2 = (p_2) obj;
                int intValue2 = ((Number) obj2).intValue();
                int i2 = MainActivity.DEFAULT_FLAGS;
                if (composer2.T(intValue2 & 1, (intValue2 & 3) != 2)) {
                    boolean changed2 = composer2.h(this.activity);
                    Object value = composer2.Q();
                    if (changed2 || value == p1.l_2.a) {
                        value = new PrivacyDismissAction(this.activity, 0);
                        composer2.n0(value);
                    }
                    x3.l((Function0) value, null, false, null, null, null, AppHelpers.privacyPolicyContent, composer2, 805306368, 510);
                } else {
                    composer2.W();
                }
                return Unit.INSTANCE;
        }
    }
}
