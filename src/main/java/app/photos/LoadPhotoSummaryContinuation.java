/*
 * Continuation for PhotoSource.photoSummary that also holds a PhotoUtils in state. Each resume
 * saves the value in result and calls photoSummary again with this object.
 */
package app.photos;

public final class LoadPhotoSummaryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public PhotoUtils state;

  public final PhotoSource owner;

  public LoadPhotoSummaryContinuation(final PhotoSource owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // Only the sign bit changes; the lower bits keep their value.
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.photoSummary(null, null, 0, 0, this);
  }
}
