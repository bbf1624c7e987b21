/*
 * Continuation for SuspendStepper.invoke. A resume stores the value, ORs Integer.MIN_VALUE into
 * label and calls invoke with null and this object.
 */
package app.photos;

import app.sessions.SuspendStepper;

public final class StepperInvokeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int label;

  public final SuspendStepper owner;

  public StepperInvokeContinuation(final SuspendStepper owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.invoke(null, this);
  }
}
