package app.action;

import ai.impo.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.material3.ButtonKt;

import androidx.compose.runtime.Composer;

/**
 * Content lambda taking a Composer and a Number of flags. caseIndex 0 builds the done button; any other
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
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                int i = MainActivity.DEFAULT_FLAGS;
                // The body runs only when shouldExecute returns true for bit 0 of the flags and for
                // whether the low two bits are not 2. For example, flags 2 pass 0 and false.
                // Otherwise skipToGroupEnd is called.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    boolean changed = composer.changed(this.activity);
                    Object updatedValue = composer.rememberedValue();
                    // A new action is built only when changed reports a change for the activity or
                    // the remembered slot is empty. Otherwise the remembered action is passed on.
                    if (changed || updatedValue == Composer.Companion.getEmpty()) {
                        // Index 1 clears permissionRationaleShown. The other branch passes index
                        // 0, which opens the privacy link.
                        updatedValue = new PrivacyDismissAction(this.activity, 1);
                        composer.updateRememberedValue(updatedValue);
                    }
                    ButtonKt.TextButton((Function0) updatedValue, null, false, null, null, null, null, null, null, (Function3) AppHelpers.doneButtonContent, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int i2 = MainActivity.DEFAULT_FLAGS;
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    boolean changed2 = composer2.changed(this.activity);
                    Object value = composer2.rememberedValue();
                    if (changed2 || value == Composer.Companion.getEmpty()) {
                        value = new PrivacyDismissAction(this.activity, 0);
                        composer2.updateRememberedValue(value);
                    }
                    ButtonKt.TextButton((Function0) value, null, false, null, null, null, null, null, null, (Function3) AppHelpers.privacyPolicyContent, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
