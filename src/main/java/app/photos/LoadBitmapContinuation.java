/*
 * Continuation for ThumbnailLoader.loadBitmap. On resume the value goes to result, and loadBitmap
 * is called again with null, null, 0 and this object.
 */
package app.photos;

public final class LoadBitmapContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public String name;

  public final ThumbnailLoader owner;

  public LoadBitmapContinuation(final ThumbnailLoader owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    // Sets only bit 31, so a resultFlags of 0 becomes Integer.MIN_VALUE.
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.loadBitmap(null, null, 0, this);
  }
}
