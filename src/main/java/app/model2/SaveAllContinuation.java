/*
 * Kotlin continuation for MessageStore.saveMessages$impo, with fields for the account id, the
 * conversation id, a message list and a Mutex, plus result and label.
 */
package app.model2;

import app.messaging2.MessageStore;
import java.util.ArrayList;

public final class SaveAllContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String accountId;
    public String conversationId;
    public ArrayList messages;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int label;
    public final MessageStore store;

    public SaveAllContinuation(MessageStore store, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is the Kotlin resumption flag; the store's method is re-entered
        // with three nulls and this object instead of fresh arguments.
        this.label |= Integer.MIN_VALUE;
        return this.store.saveMessages$impo(null, null, null, this);
    }
}
