/*
 * Holds the suspended state of ApiClient2.change: result receives the resumed value, label the
 * step, and value keeps a SessionToken across suspension; invokeSuspend calls change again with
 * null and this continuation.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChangeContinuation extends ContinuationImpl {
    public Object result;
    public final ApiClient2 service;
    public SessionToken value;
    public int label;

    public ChangeContinuation(ApiClient2 apiClient2, Continuation continuation) {
        super(continuation);
        this.service = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.change(null, this);
    }
}
