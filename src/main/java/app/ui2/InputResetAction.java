package app.ui2;

// Kind 0 clears the text and shows the flag; otherwise, when the first state
// is false, hides the flag and clears the result.
public final class InputResetAction implements dk.a_2 {

    public final int kind;

    public final p1.t0_2 textState;

    public final p1.t0_2 showFlagState;

    public final p1.t0_2 resultState;

    public InputResetAction(p1.t0_2 textState,
                            p1.t0_2 showFlagState,
                            p1.t0_2 resultState,
                            int kind) {
        this.kind = kind;
        this.textState = textState;
        this.showFlagState = showFlagState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 writes a String into textState, while other kinds read it as Boolean. If both
        // kinds share one state, the other kind throws ClassCastException.
        switch (kind) {
            default:
                p1.t0_2 s0 = this.textState;
                // resultState is cleared to null here, but kind 0 sets it to FALSE, so readers
                // must handle both.
                if (!((Boolean) s0.getValue()).booleanValue()) {
                    this.showFlagState.setValue(Boolean.FALSE);
                    this.resultState.setValue(null);
                }
                break;
            case 0:
                p1.t0_2 s2 = this.textState;
                s2.setValue("");
                this.showFlagState.setValue(Boolean.TRUE);
                this.resultState.setValue(Boolean.FALSE);
                break;
        }

        return pj.b0_2.a;
    }
}
