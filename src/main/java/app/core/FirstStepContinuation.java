/*
 * Suspended state of SuspendStepper.step. On resume it stores the delivered result, sets the
 * label's sign bit and calls step again with this object, which continues from the label it saved
 * before suspending.
 */
package app.core;

import app.sessions.SuspendStepper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendStepper stepper;

    public FirstStepContinuation(SuspendStepper suspendStepper, Continuation continuation) {
        super(continuation);
        this.stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objStep = this.stepper.step(null, this);
        return objStep;
    }
}
