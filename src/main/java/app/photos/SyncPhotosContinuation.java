/*
 * Continuation for PhotoViewModel.syncPhotos, with a PhotoSource slot in handler. Each resume
 * stores the value in result, sets the sign bit of resultFlags and calls syncPhotos again.
 */
package app.photos;

public final class SyncPhotosContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public PhotoSource handler;

  public int label;

  public final PhotoViewModel owner;

  public SyncPhotosContinuation(final PhotoViewModel owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.syncPhotos(this);
  }
}
