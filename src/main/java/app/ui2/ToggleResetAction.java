package app.ui2;

// Effect cleanup: clears a flag, or reports false to the callback held in
// the state.
public final class ToggleResetAction
        implements androidx.compose.runtime.DisposableEffectResult {

    public final int kind;

    public final androidx.compose.runtime.MutableState stateHolder;

    public ToggleResetAction(int kind, androidx.compose.runtime.MutableState stateHolder) {
        this.kind = kind;
        this.stateHolder = stateHolder;
    }

    /**
     * Kinds 0 and 2 write false to the state. Kind 1 and any other kind pass false to the function
     * stored in it.
     */
    @Override
    public final void dispose() {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.MutableState s = stateHolder;
                s.setValue(Boolean.FALSE);
                break;
            }
            case 1: {
                // The state must hold a kotlin.jvm.functions.Function1. A null value throws NullPointerException, and
                // another type throws ClassCastException.
                kotlin.jvm.functions.Function1 f = (kotlin.jvm.functions.Function1) stateHolder.getValue();
                f.invoke(Boolean.FALSE);
                break;
            }
            case 2: {
                androidx.compose.runtime.MutableState s = stateHolder;
                s.setValue(Boolean.FALSE);
                break;
            }
            default: {
                kotlin.jvm.functions.Function1 f = (kotlin.jvm.functions.Function1) stateHolder.getValue();
                f.invoke(Boolean.FALSE);
                break;
            }
        }
    }
}
