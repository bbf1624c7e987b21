/*
 * Suspended state of SuspendStep.run. Each resume stores the result, sets the label's sign bit and
 * calls run again with this continuation.
 */
package app.core;

import app.model2.SuspendStep;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendStep step;

    public RunStepContinuation(SuspendStep suspendStep, Continuation continuation) {
        super(continuation);
        this.step = suspendStep;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRun = this.step.run(null, this);
        return objRun;
    }
}
