/*
 * A Function0 whose kind fixes how it runs action and writes state. Kinds 0 and 3 set state to
 * null, 0 after the action and 3 before it. Kinds 2, 4, 5 and any unlisted kind set state to false
 * and then run the action. Kind 1 runs the action only while state holds false, and kind 6 runs
 * the action when it is non-null and otherwise sets state to null.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0<Object> {
    public final int kind;
    public final Function0 action;
    public final MutableState state;

    public ToggleAction(Function0 action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                // State is cleared only after action returns, so if action throws, state keeps its
                // old value.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                Object value = this.state.getValue();
                // A null state value throws NullPointerException on unboxing here, so kind 1 needs
                // state to hold a Boolean.
                if (!((Boolean) value).booleanValue()) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                // Kind 6 alone checks action for null; every other kind calls it directly.
                Function0 callback = this.action;
                if (callback != null) {
                    callback.invoke();
                } else {
                    this.state.setValue(null);
                }
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
