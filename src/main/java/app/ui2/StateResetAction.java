/*
 * Serves as a no-argument callback that conditionally writes to a captured MutableState. Kind 0
 * stores true, but only when shown is true. Other kinds store the string "details", but only when
 * shown is false.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StateResetAction implements Function0 {
    public final int kind;
    public final boolean shown;
    public final MutableState state;

    public StateResetAction(int kind, MutableState state, boolean shown) {
        this.kind = kind;
        this.shown = shown;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                if (this.shown) {
                    this.state.setValue(Boolean.TRUE);
                }
                return unit;
            // The two kinds write different value types, so pair kind 0 with a Boolean state and
            // other kinds with a String state to keep each stored type consistent.
            default:
                if (!this.shown) {
                    this.state.setValue("details");
                }
                return unit;
        }
    }
}
