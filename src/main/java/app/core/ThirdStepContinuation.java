/*
 * Keeps the state of SuspendStepper.step across a suspension: the resumed value goes into result,
 * the label gains its sign bit, and step is called again with this object.
 */
package app.core;

import app.sessions.SuspendStepper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendStepper stepper;

    public ThirdStepContinuation(SuspendStepper suspendStepper, Continuation continuation) {
        super(continuation);
        this.stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object objStep = this.stepper.step(null, this);
        return objStep;
    }
}
