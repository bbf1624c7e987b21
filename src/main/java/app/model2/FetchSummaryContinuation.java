/*
 * Holds the resumption state of ApiClient2.fetchSummary: the value last delivered plus the label.
 */
package app.model2;

// Continuation state for ApiClient2.fetchSummary.
public final class FetchSummaryContinuation extends vj.c_2 {

    public Object result;
    public int label;
    public final ApiClient2 client;

    public FetchSummaryContinuation(ApiClient2 apiClient2, vj.c_2 continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed, while the low bits keep the step fetchSummary
        // continues from.
        this.label |= Integer.MIN_VALUE;
        return this.client.fetchSummary(this);
    }
}
