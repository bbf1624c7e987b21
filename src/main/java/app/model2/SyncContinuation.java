/*
 * Continuation for MessageStore.sync that also carries a tag string and a Lock2; resuming stores
 * the result, sets label's sign bit and re-enters sync with null and itself, letting IOException
 * propagate.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.messaging2.MessageStore;
import app.sync.Lock2;

import java.io.IOException;

public final class SyncContinuation extends ContinuationImpl {
    public String tag;
    public Lock2 lock;
    public Object value;
    public int label;
    public final MessageStore store;

    public SyncContinuation(MessageStore store, ContinuationImpl completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.sync(null, this);
    }
}
