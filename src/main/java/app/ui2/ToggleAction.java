package app.ui2;

/**
 * The kind field picks one of eight fixed orders of running action and writing state. Kinds above
 * 6 share the default branch.
 */
public final class ToggleAction implements dk.a_2 {
    public final int kind;
    public final dk.a_2 action;
    public final p1.t0_2 state;

    public ToggleAction(dk.a_2 action, p1.t0_2 state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final java.lang.Object invoke() {
        // Only kind 6 checks action for null, so every other kind needs a non-null action.
        switch (this.kind) {
            case 0:
                // action runs before state is cleared, so it still sees the old value.
                this.action.invoke();
                this.state.setValue(null);
                return pj.b0_2.a;
            case 1:
                Object value = this.state.getValue();
                // Unboxing throws NullPointerException if state holds null, so kind 1 needs a
                // Boolean there.
                if (!((Boolean) value).booleanValue()) {
                    this.action.invoke();
                }
                return pj.b0_2.a;
            case 2:
                // state is set to false before action runs, so action sees false. Kinds 4, 5 and
                // the default branch work the same way.
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return pj.b0_2.a;
            case 3:
                this.state.setValue(null);
                this.action.invoke();
                return pj.b0_2.a;
            case 4:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return pj.b0_2.a;
            case 5:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return pj.b0_2.a;
            case 6:
                dk.a_2 callback = this.action;
                if (callback != null) {
                    callback.invoke();
                } else {
                    this.state.setValue(null);
                }
                return pj.b0_2.a;
            default:
                this.state.setValue(Boolean.FALSE);
                this.action.invoke();
                return pj.b0_2.a;
        }
    }
}
