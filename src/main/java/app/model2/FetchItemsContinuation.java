/*
 * Holds the resumption state of ApiClient2.fetchItems. This frame carries only the delivered
 * result and the label, since fetchItems takes no other argument here.
 */
package app.model2;

// Continuation state for ApiClient2.fetchItems.
public final class FetchItemsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final ApiClient2 client;

    public FetchItemsContinuation(ApiClient2 apiClient2, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, and fetchItems is called again with only this frame.
        this.label |= Integer.MIN_VALUE;
        return this.client.fetchItems(this);
    }
}
