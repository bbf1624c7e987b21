/*
 * Resume frame for SuspendStepper.invoke: a resume saves the incoming value, sets the top bit of
 * resumeFlags and calls invoke again with null and this frame.
 */
package app.core;

import app.sessions.SuspendStepper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepperContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public final SuspendStepper stepper;

    public StepperContinuation(SuspendStepper suspendStepper, Continuation continuation) {
        super(continuation);
        stepper = suspendStepper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit is added before the call, so invoke sees it at once.
        resumeFlags |= Integer.MIN_VALUE;
        return stepper.invoke(null, this);
    }
}
