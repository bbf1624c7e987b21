/*
 * Resume state for DeviceSessionClient.loadSession: invokeSuspend saves the result, sets the sign
 * bit of flags and re-enters loadSession with itself.
 */
package app.intelligence;

public final class EContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int flags;
    public final DeviceSessionClient owner;

    public EContinuation(DeviceSessionClient deviceSessionClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object invokeSuspend(Object result) throws IntelligenceException {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.loadSession(this);
    }
}
