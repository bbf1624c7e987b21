/*
 * Holds a token that may own the shared pending slot. Calling release gives the slot up and turns
 * the shared enabled state off, but only if this token still owns it.
 */
package app.rewind;

import kotlin.jvm.functions.Function0;
import app.ui2.ConstantSupplier;

public final class SessionHandle {
    public Object pendingToken;
    public final Function0 store;
    public final ConstantSupplier dispatcher;

    public SessionHandle(Function0 store, ConstantSupplier dispatcher) {
        this.store = store;
        this.dispatcher = dispatcher;
    }

    public final void release() {
        Object token = this.pendingToken;
        if (token != null) {
            synchronized (SharedState.INSTANCE) {
                // This is an identity check: if another handle has since replaced pending, its
                // claim is left untouched.
                if (SharedState.pending == token) {
                    SharedState.pending = null;
                    kotlinx.coroutines.flow.MutableStateFlow stateFlow = SharedState.enabledState;
                    Boolean bool = Boolean.FALSE;
                    // getClass() throws on a null flow before setValue can run.
                    stateFlow.getClass();
                    stateFlow.setValue(bool);
                }
            }
        }
        // The token is cleared whether or not the slot matched, so a second release does nothing.
        this.pendingToken = null;
    }
}
