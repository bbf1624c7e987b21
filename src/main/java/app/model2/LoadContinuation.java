/*
 * Continuation for ApiClient2.load, which takes only the continuation: invokeSuspend stores the
 * resume result, sets label's sign bit and calls load(this) to resume.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final ApiClient2 client;

    public LoadContinuation(ApiClient2 client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.load(this);
    }
}
