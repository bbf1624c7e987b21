/*
 * Coroutine frame for ApiClient2.request; on resumption, invokeSuspend stores the value, ORs
 * Integer.MIN_VALUE into label to set its high bit, and re-enters request with four null arguments
 * and this frame.
 */
package app.model2;

public final class RequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public RequestContinuation(ApiClient2 owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.request(null, null, null, null, this);
    }
}
