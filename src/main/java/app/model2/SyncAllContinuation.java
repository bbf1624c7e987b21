/*
 * Continuation for ApiClient2.syncAll: resuming keeps the result in value, sets label's sign bit
 * and calls syncAll with a null argument and itself; ApiException may propagate.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncAllContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final ApiClient2 client;

    public SyncAllContinuation(ApiClient2 client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiException {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.syncAll(null, this);
    }
}
