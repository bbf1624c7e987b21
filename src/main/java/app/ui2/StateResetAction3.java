/*
 * Works on two MutableStates and a Function0 in one of two ways, fixed by the constructor used.
 * Mode 0 clears both states to empty strings and then runs the action. Mode 1 builds a ContentSpec
 * from the states' current values and the action's Number result.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.content.ContentSpec;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class StateResetAction3 implements Function0 {
    public final Function0 action;
    public final int mode;
    public final MutableState textState;
    public final MutableState errorState;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Both states are cleared before the action runs, so the action sees them empty.
                this.textState.setValue("");
                this.errorState.setValue("");
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                // In this mode textState must hold a Function4 and errorState a Function1, and the
                // action must return a Number, or a cast throws ClassCastException.
                return new ContentSpec((Function4) this.textState.getValue(), (Function1) this.errorState.getValue(), ((Number) this.action.invoke()).intValue());
        }
    }

    /**
     * Putting the action first selects mode 0, and putting it last, as in the second constructor,
     * selects mode 1.
     */
    public StateResetAction3(Function0 action, MutableState mutableState, MutableState mutableState2) {
        this.mode = 0;
        this.action = action;
        this.textState = mutableState;
        this.errorState = mutableState2;
    }

    public StateResetAction3(MutableState mutableState, MutableState mutableState2, Function0 action) {
        this.mode = 1;
        this.textState = mutableState;
        this.errorState = mutableState2;
        this.action = action;
    }
}
