/*
 * Keeps a DeviceRequest in level across suspensions; on resumption, invokeSuspend saves the
 * resumed value, ORs Integer.MIN_VALUE into label to set its sign bit, and re-enters
 * fetchRequestStatus with a null argument and this frame.
 */
package app.model2;

// Continuation state for RequestTracker.fetchRequestStatus.
public final class FetchRequestStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public DeviceRequest level;
    public int label;
    public final RequestTracker owner;

    public FetchRequestStatusContinuation(RequestTracker owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchRequestStatus(null, this);
    }
}
