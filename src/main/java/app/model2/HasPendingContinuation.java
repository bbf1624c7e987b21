package app.model2;

import app.messaging2.MessageStore;

/**
 * Resumption state for MessageStore.hasPendingMessages; the account and conversation ids and the
 * lock are kept here.
 */
public final class HasPendingContinuation extends vj.c_2 {
    public String accountId;
    public String conversationId;
    public xk.c_2 lock;
    public Object result;
    public int label;
    public final MessageStore store;

    public HasPendingContinuation(MessageStore store, vj.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so the re-entered call sees a resume.
        this.label |= Integer.MIN_VALUE;
        return this.store.hasPendingMessages(null, null, this);
    }
}
