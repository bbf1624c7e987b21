/*
 * Holds the suspended state of ApiClient2.remove between resumptions: result receives the resumed
 * value, label the step, and invokeSuspend calls remove again with null and this continuation.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RemoveContinuation extends ContinuationImpl {
    public Object result;
    public final ApiClient2 service;
    public int label;

    public RemoveContinuation(ApiClient2 apiClient2, ContinuationImpl continuation) {
        super(continuation);
        this.service = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.remove(null, this);
    }
}
