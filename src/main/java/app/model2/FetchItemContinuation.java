/*
 * Holds an id, a result and a label for ApiClient2.fetchItem; p stores its argument, sets label's
 * top bit and calls fetchItem(null, null, this).
 */
package app.model2;

public final class FetchItemContinuation extends vj.c_2 {
    public String id;
    public Object result;
    public int label;
    public final ApiClient2 client;

    public FetchItemContinuation(ApiClient2 apiClient2, tj.c_2 continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.fetchItem(null, null, this);
    }
}
