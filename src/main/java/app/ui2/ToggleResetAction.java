package app.ui2;

// Effect cleanup: clears a flag, or reports false to the callback held in
// the state.
public final class ToggleResetAction
        implements p1.e0_2 {

    public final int kind;

    public final p1.t0_2 stateHolder;

    public ToggleResetAction(int kind, p1.t0_2 stateHolder) {
        this.kind = kind;
        this.stateHolder = stateHolder;
    }

    /**
     * Kinds 0 and 2 write false to the state. Kind 1 and any other kind pass false to the function
     * stored in it.
     */
    @Override
    public final void b() {
        switch (kind) {
            case 0: {
                p1.t0_2 s = stateHolder;
                s.setValue(Boolean.FALSE);
                break;
            }
            case 1: {
                // The state must hold a dk.c_2. A null value throws NullPointerException, and
                // another type throws ClassCastException.
                dk.c_2 f = (dk.c_2) stateHolder.getValue();
                f.invoke(Boolean.FALSE);
                break;
            }
            case 2: {
                p1.t0_2 s = stateHolder;
                s.setValue(Boolean.FALSE);
                break;
            }
            default: {
                dk.c_2 f = (dk.c_2) stateHolder.getValue();
                f.invoke(Boolean.FALSE);
                break;
            }
        }
    }
}
