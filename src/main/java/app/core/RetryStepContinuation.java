package app.core;

import app.callbacks.Resumable;
import app.sessions.SuspendStepper;
import app.steps.ContinuationFrame;

/**
 * Resume frame that re-enters the stepper with a null value. Only the result and flags persist
 * across a suspension.
 */
public final class RetryStepContinuation extends ContinuationFrame {
    public Object result;
    public int flags;
    public final SuspendStepper stepper;

    public RetryStepContinuation(SuspendStepper suspendStepper, Resumable c) {
        super(c);
        this.stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.stepper.invoke(null, this);
    }
}
