package app.rewind;

import ai.impo.nativebridge.EchoRecordingService;

/**
 * Resume frame for the static bind call. It keeps the binding and label.
 */
public final class BindContinuation extends vj.c_2 {
    public ok.r1_2 binding;
    public String label;
    public Object result;
    public int state;
    public final EchoRecordingService owner;

    public BindContinuation(EchoRecordingService owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        // The owner is passed explicitly because bind is static.
        return EchoRecordingService.bind(this.owner, this);
    }
}
