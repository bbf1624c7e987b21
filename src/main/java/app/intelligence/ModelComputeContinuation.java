/*
 * Suspension frame for DeviceSessionClient.sendRequest: on resume it keeps the incoming value and
 * re-enters sendRequest with null, null, 0L and itself.
 */
package app.intelligence;



public final class ModelComputeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final DeviceSessionClient owner;
    public ModelComputeContinuation(DeviceSessionClient owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resume so this frame is reused.
        this.state = (this.state | Integer.MIN_VALUE);
        return this.owner.sendRequest(null, null, 0L, this);
    }
}
