/*
 * A no-argument action that writes one fixed value into a single MutableState, with caseIndex
 * choosing the value. The table mixes strings ("zone", "region", "language", "Home", "Office" and
 * an empty string), null, true, false and two toggles. The caller must therefore pair each index
 * with a state of matching type. Case 22 also calls MessageNotifications.dismissCurrent before
 * setting true.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final int caseIndex;
    /**
     * The only state this action touches; every case writes to it exactly once.
     */
    public final androidx.compose.runtime.MutableState state;

    public StateSetterAction(int caseIndex, androidx.compose.runtime.MutableState state) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: {
                this.state.setValue("zone");
                return Unit.INSTANCE;
            }
            case 1: {
                this.state.setValue("region");
                return Unit.INSTANCE;
            }
            case 2: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 3: {
                this.state.setValue("language");
                return Unit.INSTANCE;
            }
            case 4: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 5: {
                // Indexes 5, 9, 14, 17, 19 and 22 all end with the state set to true.
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 6: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 7: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 8: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 9: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 10: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 11: {
                this.state.setValue((Object)"Home");
                return Unit.INSTANCE;
            }
            case 12: {
                this.state.setValue((Object)"Office");
                return Unit.INSTANCE;
            }
            case 13: {
                // Stores an empty string here, while indexes 2, 4, 8, 16, 21 and 25 store null.
                this.state.setValue((Object)"");
                return Unit.INSTANCE;
            }
            case 14: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 15: {
                // A toggle that reads the current value and unboxes it as Boolean, so the state
                // must already hold a non-null Boolean or this throws. For example, true becomes
                // false.
                this.state.setValue(!(Boolean)this.state.getValue());
                return Unit.INSTANCE;
            }
            case 16: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 17: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 18: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 19: {
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 20: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 21: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 22: {
                // dismissCurrent is called before the state changes to true.
                MessageNotifications.dismissCurrent();
                this.state.setValue(true);
                return Unit.INSTANCE;
            }
            case 23: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 24: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 25: {
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            case 26: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 27: {
                this.state.setValue(false);
                return Unit.INSTANCE;
            }
            case 28: {
                // The same toggle as case 15, with the same requirement that the state holds a
                // non-null Boolean.
                this.state.setValue(!(Boolean)this.state.getValue());
                return Unit.INSTANCE;
            }
        }
        // Any index above 28, or any negative one, sets false.
        this.state.setValue(false);
        return Unit.INSTANCE;
    }
}
