/*
 * Continuation for PhotoViewModel.runWithRetry. It holds a SuspendLambda in job, a PhotoSource in
 * handler and an index. A resume stores the value and calls runWithRetry again with null and this
 * object.
 */
package app.photos;

public final class RunWithRetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public kotlin.coroutines.jvm.internal.SuspendLambda job;

  public PhotoSource handler;

  public int index;

  public int label;

  public final PhotoViewModel owner;

  public RunWithRetryContinuation(final PhotoViewModel owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.runWithRetry(null, this);
  }
}
