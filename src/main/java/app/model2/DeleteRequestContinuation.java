/*
 * Holds the resumption state of Api.deleteRequest. Two strings, a Mutex, the last result and the
 * label are kept in fields between suspensions.
 */
package app.model2;

// Continuation state for Api.deleteRequest.
public final class DeleteRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public String firstArgument;
    public String secondArgument;
    public kotlinx.coroutines.sync.Mutex lock;
    public Object result;
    public int label;
    public final Api store;

    public DeleteRequestContinuation(Api deviceRequestStore, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.store = deviceRequestStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumed frame, and deleteRequest is re-entered with null
        // arguments because the needed values live in the fields.
        this.label |= Integer.MIN_VALUE;
        return this.store.deleteRequest(null, null, this);
    }
}
