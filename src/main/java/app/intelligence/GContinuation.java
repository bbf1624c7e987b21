/*
 * Resume state for DeviceSessionClient.executeCall, keeping a session; invokeSuspend saves the
 * result, sets the sign bit of flags and re-enters executeCall with null and 0L placeholders.
 */
package app.intelligence;

public final class GContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ol.n_2 session;
    public Object value;
    public int flags;
    public final DeviceSessionClient owner;

    public GContinuation(DeviceSessionClient deviceSessionClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object invokeSuspend(Object result) throws CallException, CallError, CancelledFailure {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.executeCall(null, null, 0L, null, this);
    }
}
