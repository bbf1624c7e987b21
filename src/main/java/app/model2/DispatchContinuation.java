/*
 * Holds the resumption state of PendingMessage.dispatch. The client, route and target are kept in
 * fields so they are still available after each suspension.
 */
package app.model2;

// Continuation state for PendingMessage.dispatch.
public final class DispatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ApiClient2 client;
    public AudienceType route;
    public GadgetMentionTarget target;
    public Object result;
    public int label;
    public final PendingMessage message;

    public DispatchContinuation(PendingMessage pendingMessage, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.message = pendingMessage;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the resumption, and the three nulls stand in for parameters whose
        // values are already saved in this frame.
        this.label |= Integer.MIN_VALUE;
        return this.message.dispatch(null, null, null, this);
    }
}
