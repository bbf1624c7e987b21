package app.model2;

import app.coroutines.ContinuationBase;

/**
 * Continuation for ApiClient2.load; no state beyond value and label.
 */
public final class LoadContinuation extends ContinuationBase {
    public Object value;
    public int label;
    public final ApiClient2 client;

    public LoadContinuation(ApiClient2 client, ContinuationBase completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets label's sign bit, keeping its lower bits, before calling load again.
        this.label |= Integer.MIN_VALUE;
        return this.client.load(this);
    }
}
