package app.core;

import app.callbacks.Resumable;
import app.sessions.SuspendStepper;
import app.steps.ContinuationFrame;

/**
 * Resume frame that re-enters the stepper with a null value. Only the result and flags are kept
 * between steps.
 */
public final class ClientStepContinuation extends ContinuationFrame {
    public Object result;
    public int flags;
    public final SuspendStepper stepper;

    public ClientStepContinuation(SuspendStepper suspendStepper, Resumable completion) {
        super(completion);
        stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.flags |= Integer.MIN_VALUE;
        return this.stepper.invoke(null, this);
    }
}
