/*
 * Handles a press using a boolean MutableState flag. If the flag is set, it is cleared and nothing
 * else happens. If it is clear, the action runs unless isLocked is true. Both mode branches behave
 * the same way.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction3 implements Function0 {
    public final int mode;
    public final Function0 action;
    public final boolean isLocked;
    public final MutableState flagState;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MutableState mutableState = this.flagState;
                // With the flag true, it is cleared without running the action, even when
                // unlocked. With the flag false and isLocked false, the action runs. With the flag
                // false and isLocked true, nothing changes.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                } else if (!this.isLocked) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                MutableState mutableState2 = this.flagState;
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState2.setValue(Boolean.FALSE);
                } else if (!this.isLocked) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The first argument is isLocked and the last is the mode.
     */
    public ToggleAction3(boolean z, Function0 action, MutableState mutableState, int i) {
        this.mode = i;
        this.isLocked = z;
        this.action = action;
        this.flagState = mutableState;
    }
}
