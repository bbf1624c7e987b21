/*
 * Continuation object for EchoRecordingService.bind. It keeps the binding job, a label and the
 * last resumed value between suspensions, and when resumed it re-enters bind with itself.
 */
package app.rewind;

import ai.impo.nativebridge.EchoRecordingService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BindContinuation extends ContinuationImpl {
    public kotlinx.coroutines.Job binding;
    public String label;
    public Object result;
    public int state;
    public final EchoRecordingService owner;

    public BindContinuation(EchoRecordingService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        // Setting the top bit of state marks this call as the resume of an existing frame rather
        // than a fresh start.
        this.state |= Integer.MIN_VALUE;
        return EchoRecordingService.bind(this.owner, this);
    }
}
