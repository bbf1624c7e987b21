/*
 * Continuation for the suspending ApiClient2.delete: invokeSuspend saves the resume result in
 * value, sets the sign bit of label as a resume flag, and re-enters delete with null arguments and
 * itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final ApiClient2 client;

    public DeleteContinuation(ApiClient2 client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiException {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.delete(null, null, null, this);
    }
}
