/*
 * Holds the state of a suspended SuspendStepper.step call. On resume the result is kept, the label
 * flagged with Integer.MIN_VALUE, and step called again with this continuation.
 */
package app.core;

import app.sessions.SuspendStepper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SixthStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendStepper stepper;

    public SixthStepContinuation(SuspendStepper suspendStepper, Continuation continuation) {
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
