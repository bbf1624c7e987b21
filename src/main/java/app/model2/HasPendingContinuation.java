/*
 * Kotlin continuation for MessageStore.hasPendingMessages$impo, with fields for the account id,
 * the conversation id and a Mutex, plus the usual result and label.
 */
package app.model2;

import app.messaging2.MessageStore;

public final class HasPendingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String accountId;
    public String conversationId;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int label;
    public final MessageStore store;

    public HasPendingContinuation(MessageStore store, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is the Kotlin resumption flag; the store's method is re-entered
        // with this object in place of fresh arguments.
        this.label |= Integer.MIN_VALUE;
        return this.store.hasPendingMessages$impo(null, null, this);
    }
}
