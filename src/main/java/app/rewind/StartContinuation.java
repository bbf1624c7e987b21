/*
 * Continuation for EchoRecordingService.start that keeps only the resumed value and its state. On
 * resume it calls the static start with its owner and itself.
 */
package app.rewind;

import ai.impo.nativebridge.EchoRecordingService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final EchoRecordingService owner;

    public StartContinuation(EchoRecordingService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        // The top bit flags this frame as a resume when start is re-entered.
        this.state |= Integer.MIN_VALUE;
        return EchoRecordingService.start(this.owner, this);
    }
}
