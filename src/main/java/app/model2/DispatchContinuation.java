package app.model2;

// Continuation state for PendingMessage.dispatch.
public final class DispatchContinuation extends vj.c_2 {

    /**
     * client, route and target keep dispatch's values across a suspension until it is resumed.
     */
    public ApiClient2 client;
    public MainChatRoute route;
    public GadgetMentionTarget target;
    public Object result;
    public int label;
    public final PendingMessage message;

    public DispatchContinuation(PendingMessage pendingMessage, vj.c_2 continuation) {
        super(continuation);
        this.message = pendingMessage;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Setting the sign bit tells dispatch it is being resumed with this object.
        this.label |= Integer.MIN_VALUE;
        return this.message.dispatch(null, null, null, this);
    }
}
