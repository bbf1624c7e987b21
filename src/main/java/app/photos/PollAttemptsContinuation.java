/*
 * Continuation for PhotoProfileController.pollAttempts$impo. Besides label it carries a
 * CyviDexLocalEvidence cursor and the ints limit, batch, offset and total. Each resume stores the
 * value and calls pollAttempts$impo again with this object.
 */
package app.photos;

public final class PollAttemptsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public CyviDexLocalEvidence cursor;

  public int limit;

  public int batch;

  public int offset;

  public int total;

  public int label;

    public final PhotoProfileController owner;

    public PollAttemptsContinuation(final PhotoProfileController owner, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.resultFlags |= Integer.MIN_VALUE;
        return owner.pollAttempts$impo(0, this);
    }
}
