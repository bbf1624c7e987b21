/*
 * Continuation for PhotoViewModel.getSessionIfCurrent. On resume it stores the value in result,
 * then calls that method again with this object.
 */
package app.photos;

public final class GetSessionIfCurrentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public int label;

  public final PhotoViewModel owner;

  public GetSessionIfCurrentContinuation(final PhotoViewModel owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // ORing in Integer.MIN_VALUE sets only the sign bit; the lower bits keep their value.
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.getSessionIfCurrent(0, this);
  }
}
