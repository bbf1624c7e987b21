/*
 * Runs one of five small actions when invoked, chosen by getKind, with getTarget cast to the type
 * that action expects and shouldStart as its switch. Kind 0 creates or deletes a start marker file
 * in a MessageStore. Kind 1 updates an ErrorState's verification flow and may start a code check.
 * Kind 2 animates a drag anchor. Kind 3 reads a float. Any other kind signals an input
 * controller's emitter.
 */
package app.model2;

import app.core.CodeCheckFlow;
import app.core.ErrorState;
import app.core.VerificationState;
import app.input.InputController;
import app.ui2.AnchorValue;
import app.ui2.DragAnchorController;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionTask implements Function0 {
    /**
     * Kinds 0 to 3 have their own branch; any other value falls through to the input-controller
     * branch.
     */
    public final int getKind;
    /**
     * Its runtime type must match the kind, or the cast in invoke throws ClassCastException.
     */
    public final Object getTarget;
    public final boolean shouldStart;

    /**
     * Fixes the kind to 2, so the target is always a DragAnchorController.
     */
    public ActionTask(DragAnchorController dragAnchorController, boolean z) {
        this.getKind = 2;
        this.getTarget = dragAnchorController;
        this.shouldStart = z;
    }

    public ActionTask(boolean z, Object obj, int i) {
        this.getKind = i;
        this.shouldStart = z;
        this.getTarget = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.getKind) {
            case 0: {
                // Creates or removes the conversation start marker file.
                MessageStore store = (MessageStore) this.getTarget;
                if (this.shouldStart) {
                    // The directory is created first because createNewFile throws IOException when
                    // the parent is missing.
                    store.rootDir.mkdirs();
                    try {
                        store.fileFor("start").createNewFile();
                    } catch (IOException e) {
                        // invoke cannot declare IOException, so it is rethrown unchecked.
                        throw sneakyThrow(e);
                    }
                } else {
                    store.fileFor("start").delete();
                }
                break;
            }
            case 1: {
                ErrorState errorState = (ErrorState) this.getTarget;
                MutableStateFlow stateFlow2 = errorState.mutableState;
                // When shouldStart is false, the state is swapped for a copy; the
                // read-then-compareAndSet loop retries until no other writer changed the value in
                // between, so no concurrent update is lost.
                if (!this.shouldStart) {
                    Object value;
                    do {
                        value = stateFlow2.getValue();
                    } while (!stateFlow2.compareAndSet(value, VerificationState.copy$default((VerificationState) value, null, null, false, null, null, false, null, false, 255)));
                }
                String str = errorState.pendingCode;
                // Nothing more happens when no code is pending or the holder's current state is
                // joining.
                if (str != null && !((VerificationState) errorState.holder.stateFlow.getValue()).joining) {
                    if (!errorState.session.isSignedIn()) {
                        // Without a sign-in, requireSignIn is called and no check is launched
                        // here.
                        errorState.requireSignIn();
                    } else {
                        Object value2;
                        // The state is updated with the same retry loop before the CodeCheckFlow
                        // for the pending code is passed, together with errorState.scope, to
                        // ok.z.z.
                        do {
                            value2 = stateFlow2.getValue();
                        } while (!stateFlow2.compareAndSet(value2, VerificationState.copy$default((VerificationState) value2, null, null, false, null, null, true, null, false, 415)));
                        ok.z.z(errorState.scope, null, null, new CodeCheckFlow(errorState, str, null, 1), 3);
                    }
                }
                break;
            }
            case 2:
                ((DragAnchorController) this.getTarget).animateTo(this.shouldStart ? AnchorValue.Peek : AnchorValue.Full, 0.0f);
                return Boolean.TRUE;
            case 3: {
                lb.g_2 valueState = (lb.g_2) this.getTarget;
                // When shouldStart is true the stored value is ignored and 0.0 is returned.
                if (this.shouldStart) {
                    return Float.valueOf(0.0f);
                }
                return Float.valueOf(((Number) valueState.getValue()).floatValue());
            }
            default: {
                InputController inputController = (InputController) this.getTarget;
                if (this.shouldStart) {
                    rk.g0_2 emitter = inputController.getEmitter();
                    // If there is no emitter, nothing is sent.
                    if (emitter != null) {
                        ((rk.n0_2) emitter).r(Unit.INSTANCE);
                    }
                }
                break;
            }
        }
        // Kinds 0, 1 and the default end here; kinds 2 and 3 return earlier.
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception escapes without being
        // declared; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
