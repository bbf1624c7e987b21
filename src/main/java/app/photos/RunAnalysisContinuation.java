/*
 * Continuation for PhotoProfileController.runAnalysis$impo, holding a SyncReason and an index
 * besides label. Each resume stores the value and calls runAnalysis$impo with 0, null and this
 * object.
 */
package app.photos;

import java.security.NoSuchAlgorithmException;

public final class RunAnalysisContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public SyncReason reason;

  public int index;

  public int label;

  public final PhotoProfileController owner;

  public RunAnalysisContinuation(final PhotoProfileController owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.runAnalysis$impo(0, null, this);
  }
}
