package app.rewind;

import app.ui2.ActionThunk;
import app.ui2.ConstantSupplier;

public final class SessionHandle {
    public Object pendingToken;
    public final ActionThunk store;
    public final ConstantSupplier dispatcher;

    public SessionHandle(ActionThunk store, ConstantSupplier dispatcher) {
        this.store = store;
        this.dispatcher = dispatcher;
    }

    /**
     * Safe to call twice: the second call finds no token.
     */
    public final void release() {
        Object token = this.pendingToken;
        if (token != null) {
            synchronized (SharedState.INSTANCE) {
                // Identity check under the lock, so a token that another handle has since
                // installed is left alone.
                if (SharedState.pending == token) {
                    SharedState.pending = null;
                    rk.z0_2 stateFlow = SharedState.enabledState;
                    Boolean bool = Boolean.FALSE;
                    stateFlow.getClass();
                    // Clearing the pending token also sets the shared enabled state to false.
                    stateFlow.l(null, bool);
                }
            }
        }
        this.pendingToken = null;
    }
}
