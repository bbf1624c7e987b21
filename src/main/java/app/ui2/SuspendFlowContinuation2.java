/*
 * Mirrors SuspendFlowContinuation field for field and resumes the same SuspendStepper.step call.
 */
package app.ui2;

import app.sessions.SuspendStepper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendFlowContinuation2 extends ContinuationImpl {
    public final SuspendStepper stepper;
    public Object result;
    public int label;

    public SuspendFlowContinuation2(SuspendStepper suspendStepper, Continuation continuation) {
        super(continuation);
        this.stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entering step, the same way
        // SuspendFlowContinuation does.
        this.label |= Integer.MIN_VALUE;
        return this.stepper.step(null, this);
    }
}
