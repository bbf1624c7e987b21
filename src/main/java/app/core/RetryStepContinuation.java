/*
 * Resumption frame for a SuspendStepper, shaped like ClientStepContinuation: it stores the
 * delivered value, sets bit 31 of flags and calls the stepper's invoke with null and itself.
 */
package app.core;

import kotlin.coroutines.Continuation;
import app.sessions.SuspendStepper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryStepContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final SuspendStepper stepper;

    public RetryStepContinuation(SuspendStepper suspendStepper, Continuation c) {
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
