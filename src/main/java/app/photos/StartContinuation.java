/*
 * Continuation for PhotoViewModel.start. A resume stores the value, sets the sign bit of label and
 * calls start again with this object.
 */
package app.photos;

public final class StartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int label;

  public final PhotoViewModel owner;

  public StartContinuation(final PhotoViewModel owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return owner.start(this);
  }
}
