package app.rewind;

import java.time.Instant;

/**
 * Resume frame for the static record call. It keeps the session, label, start, stop and elapsed
 * time.
 */
public final class RecordingContinuation extends vj.c_2 {
    public NativeAccount session;
    public Instant startedAt;
    public java.time.Duration elapsed;
    public java.time.Instant stoppedAt;
    public String label;
    public RewindUploader owner;
    public Object result;
    public int state;
    public final ai.impo.nativebridge.EchoRecordingService service;

    public RecordingContinuation(ai.impo.nativebridge.EchoRecordingService service, vj.c_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        // The service is passed explicitly; the other argument is null.
        return ai.impo.nativebridge.EchoRecordingService.record(this.service, null, this);
    }
}
