/*
 * Saved state for a suspended ApiClient2.send on one client. On resume it keeps the result, sets
 * resultLabel's top bit and calls send again with two nulls and itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
    public Object result;
    public int resultLabel;
    public final ApiClient2 client;

    public SendContinuation(ApiClient2 apiClient2, ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.client.send(null, null, this);
    }
}
