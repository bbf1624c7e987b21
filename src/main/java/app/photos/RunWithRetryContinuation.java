package app.photos;

public final class RunWithRetryContinuation extends kotlin.coroutines.Continuation {
  public Object result;

  public int resultFlags;

  public coroutines.SuspendLambda job;

  public PhotoSource handler;

  public int index;

  public int label;

  public final PhotoViewModel owner;

  public RunWithRetryContinuation(final PhotoViewModel owner, final async.Continuation continuation) {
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
