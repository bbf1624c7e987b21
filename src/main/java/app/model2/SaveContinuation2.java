package app.model2;

import app.messaging2.MessageStore;

public final class SaveContinuation2 extends vj.c_2 {
    public OutboxEntry entry;
    public xk.c_2 lock;
    public Object result;
    public int label;
    public final MessageStore store;

    public SaveContinuation2(MessageStore store, vj.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object p(Object obj) {
        // Resumption state for MessageStore.saveMessage; the entry and lock are kept here between
        // re-entries.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.saveMessage(null, this);
    }
}
