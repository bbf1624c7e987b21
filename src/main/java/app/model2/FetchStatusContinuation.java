/*
 * Keeps a result and a label for ApiClient2.fetchStatus; p saves its argument, sets label's top
 * bit and passes only itself.
 */
package app.model2;

public final class FetchStatusContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 client;

    public FetchStatusContinuation(ApiClient2 apiClient2, vj.c_2 continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.fetchStatus(this);
    }
}
