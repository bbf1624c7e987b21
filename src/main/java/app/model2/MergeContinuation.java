/*
 * Holds the suspended state of ApiClient2.merge: id is kept across suspension, result receives the
 * resumed value, and invokeSuspend calls merge again with nulls and this continuation.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MergeContinuation extends ContinuationImpl {
    public String id;
    public Object result;
    public final ApiClient2 service;
    public int label;

    public MergeContinuation(ApiClient2 apiClient2, ContinuationImpl continuation) {
        super(continuation);
        this.service = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.merge(null, null, null, this);
    }
}
