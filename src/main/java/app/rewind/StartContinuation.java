package app.rewind;

import ai.impo.nativebridge.EchoRecordingService;

/**
 * Resume frame for the static start call. It carries only the result and state.
 */
public final class StartContinuation extends vj.c_2 {
    public Object result;
    public int state;
    public final EchoRecordingService owner;

    public StartContinuation(EchoRecordingService owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        // The owner is passed explicitly because start is static.
        return EchoRecordingService.start(this.owner, this);
    }
}
