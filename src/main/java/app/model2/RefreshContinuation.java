/*
 * Holds the suspended state of ApiClient2.refresh: result receives the resumed value, label the
 * step, and invokeSuspend calls refresh again with placeholder nulls, zeros, false and this
 * continuation.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public Object result;
    public final ApiClient2 service;
    public int label;

    public RefreshContinuation(ApiClient2 apiClient2, ContinuationImpl continuation) {
        super(continuation);
        this.service = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.refresh(null, null, null, 0, 0, false, this);
    }
}
