/*
 * Continuation for MessageStore.getMessagesAsync$impo, holding id, name and a Mutex alongside
 * value and label; resuming stores the result, sets label's sign bit and re-enters that method
 * with null arguments.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.messaging2.MessageStore;
import kotlinx.coroutines.sync.Mutex;

public final class LookupContinuation extends ContinuationImpl {
    public String id;
    public String name;
    public Mutex lock;
    public Object value;
    public int label;
    public final MessageStore store;

    public LookupContinuation(MessageStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.getMessagesAsync$impo(null, null, this);
    }
}
