/*
 * Saves the suspended state of AppSettings.updatePlayerState in four MutableState slots, along
 * with the last resumed value and a label.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerStateContinuation extends ContinuationImpl {
    public MutableState firstState;
    public MutableState secondState;
    public MutableState thirdState;
    public MutableState fourthState;
    public Object result;
    public int label;

    public PlayerStateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // On resume, this stores the value and sets the top bit of label with Integer.MIN_VALUE.
        // It then calls updatePlayerState again with null for its three other arguments and this
        // object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return AppSettings.updatePlayerState(null, null, null, this);
    }
}
