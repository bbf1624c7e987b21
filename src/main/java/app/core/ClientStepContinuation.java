/*
 * Resumption frame for SuspendStepper.invoke: holds only the delivered result and flags, then
 * calls the stepper again with a null value and this continuation.
 */
package app.core;

import kotlin.coroutines.Continuation;
import app.sessions.SuspendStepper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClientStepContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final SuspendStepper stepper;

    public ClientStepContinuation(SuspendStepper suspendStepper, Continuation completion) {
        super(completion);
        stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Bit 31 is added without clearing the lower bits.
        this.flags |= Integer.MIN_VALUE;
        return this.stepper.invoke(null, this);
    }
}
