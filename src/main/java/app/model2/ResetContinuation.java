/*
 * Continuation for ApiClient2.reset, which may throw ApiException out of invokeSuspend; resuming
 * stores the result, flags label's sign bit and re-enters reset with null arguments.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final ApiClient2 client;

    public ResetContinuation(ApiClient2 client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiException {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.reset(null, null, null, this);
    }
}
