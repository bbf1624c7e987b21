/*
 * Continuation for PhotoProfileController.refreshAccount. On resume the value lands in result, and
 * refreshAccount is called again with this object as its only argument.
 */
package app.photos;

public final class RefreshAccountContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public int label;

  public final PhotoProfileController owner;

  public RefreshAccountContinuation(final PhotoProfileController owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // Sets the sign bit only.
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.refreshAccount(this);
  }
}
