/*
 * Suspension frame used by ChatFormatter.awaitInput. Its fields keep the input, mode, mic, busy,
 * reply, ready, draft and send states plus the pending text across suspension points, and state
 * records the resume position.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ConversationContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public MutableState inputState;
    public MutableState modeState;
    public MutableState micState;
    public MutableState busyState;
    public MutableState replyState;
    public MutableIntState readyState;
    public MutableState draftState;
    public MutableState sendState;
    public String pendingText;

    public ConversationContinuation(Continuation continuation) {
        super(continuation);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state flags this frame as a resumption before it is handed back
        // to awaitInput as the final argument.
        this.state |= Integer.MIN_VALUE;
        return ChatFormatter.awaitInput(null, null, null, null, null, null, null, null, null, null, null, null, null, this);
    }
}
