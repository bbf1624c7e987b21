/*
 * Continuation for PhotoProfileController.syncRemote$impo, holding a Map, a CyviDexApi in stored
 * and a count besides label. Each resume stores the value, sets the sign bit of resultFlags and
 * calls syncRemote$impo again.
 */
package app.photos;

import java.util.Map;

public final class SyncRemoteContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int resultFlags;

  public Map map;

  public CyviDexApi stored;

  public int count;

  public int label;

  public final PhotoProfileController owner;

  public SyncRemoteContinuation(final PhotoProfileController owner, final kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    this.result = result;
    this.resultFlags |= Integer.MIN_VALUE;
    return owner.syncRemote$impo(0, this);
  }
}
