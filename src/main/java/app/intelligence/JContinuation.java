/*
 * Resume state for DeviceSessionClient.requestJson: invokeSuspend saves the result, sets the sign
 * bit of flags and re-enters requestJson with placeholders and itself.
 */
package app.intelligence;

public final class JContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int flags;
    public final DeviceSessionClient owner;

    public JContinuation(DeviceSessionClient deviceSessionClient, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.requestJson(null, null, null, null, false, this);
    }
}
