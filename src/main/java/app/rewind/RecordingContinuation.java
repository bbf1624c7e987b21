/*
 * Continuation for EchoRecordingService.record. It carries an account, start and stop instants, an
 * elapsed duration, a label and an uploader between suspensions, and on resume it calls the static
 * record with the service and itself.
 */
package app.rewind;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.time.Instant;

public final class RecordingContinuation extends ContinuationImpl {
    public NativeAccount session;
    public Instant startedAt;
    public java.time.Duration elapsed;
    public java.time.Instant stoppedAt;
    public String label;
    public RewindUploader owner;
    public Object result;
    public int state;
    /**
     * This is the only final field; the rest are public and mutable.
     */
    public final ai.impo.nativebridge.EchoRecordingService service;

    public RecordingContinuation(ai.impo.nativebridge.EchoRecordingService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return ai.impo.nativebridge.EchoRecordingService.record(this.service, this);
    }
}
