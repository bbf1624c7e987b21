/*
 * Continuation for EchoSessionManager.deleteRecording that holds a context, a label and the
 * resumed value. On resume it calls deleteRecording with null arguments and itself as the frame.
 */
package app.rewind;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public Context context;
    public String label;
    public Object result;
    public int state;
    public final EchoSessionManager owner;

    public ContextContinuation(EchoSessionManager owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        // The top bit of state tells the resumed call that this frame is already in progress.
        this.state |= Integer.MIN_VALUE;
        return this.owner.deleteRecording(null, null, this);
    }
}
