/*
 * Keeps a result and a label for ApiClient2.loadPage; p stores its argument, sets label's top bit
 * and calls loadPage(null, 0, this).
 */
package app.model2;

public final class LoadPageContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 client;

    public LoadPageContinuation(ApiClient2 apiClient2, vj.c_2 continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.loadPage(null, 0, this);
    }
}
