/*
 * Holds the resumption state of Api.deleteRequestsFor. One string argument and a Mutex are kept
 * across suspension points.
 */
package app.model2;

// Continuation state for Api.deleteRequestsFor.
public final class DeleteRequestsForContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String argument;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int label;
    public final Api store;

    public DeleteRequestsForContinuation(Api deviceRequestStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.store = deviceRequestStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags the resumption, and the null argument is passed because the saved
        // string stays in the argument field.
        this.label |= Integer.MIN_VALUE;
        return this.store.deleteRequestsFor(null, this);
    }
}
