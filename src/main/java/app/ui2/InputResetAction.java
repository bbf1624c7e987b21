/*
 * A no-argument action over three mutable states, where the first state is used as text in kind 0
 * and as a Boolean in the other kinds.
 */
package app.ui2;

// Kind 0 clears the text and shows the flag; otherwise, when the first state
// is false, hides the flag and clears the result.
public final class InputResetAction implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final androidx.compose.runtime.MutableState textState;

    public final androidx.compose.runtime.MutableState showFlagState;

    public final androidx.compose.runtime.MutableState resultState;

    public InputResetAction(androidx.compose.runtime.MutableState textState,
                            androidx.compose.runtime.MutableState showFlagState,
                            androidx.compose.runtime.MutableState resultState,
                            int kind) {
        this.kind = kind;
        this.textState = textState;
        this.showFlagState = showFlagState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                androidx.compose.runtime.MutableState s0 = this.textState;
                // The value is cast to Boolean, so for these kinds the first state must hold a
                // Boolean; a null value throws NullPointerException on unboxing. When it is true,
                // nothing changes.
                if (!((Boolean) s0.getValue()).booleanValue()) {
                    this.showFlagState.setValue(Boolean.FALSE);
                    this.resultState.setValue(null);
                }
                break;
            case 0:
                androidx.compose.runtime.MutableState s2 = this.textState;
                // Here the first state is written as a String, so it must be a different state
                // from the Boolean one read by the default branch.
                s2.setValue("");
                this.showFlagState.setValue(Boolean.TRUE);
                // The result becomes FALSE rather than null, unlike in the default branch.
                this.resultState.setValue(Boolean.FALSE);
                break;
        }

        return kotlin.Unit.INSTANCE;
    }
}
