/*
 * Kotlin continuation for MessageStore.saveMessage$impo, with fields for an OutboxEntry and a
 * Mutex alongside result and label.
 */
package app.model2;

import app.messaging2.MessageStore;

public final class SaveContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public OutboxEntry entry;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int label;
    public final MessageStore store;

    public SaveContinuation2(MessageStore store, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is the Kotlin resumption flag; the store is re-entered with null
        // and this object.
        this.label |= Integer.MIN_VALUE;
        return this.store.saveMessage$impo(null, this);
    }
}
