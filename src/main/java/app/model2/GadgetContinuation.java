/*
 * Saved state for a suspended ApiClient2.loadGadget call. Besides the result and label, it has
 * fields for a session, two int counters and several intermediate values of that call. On resume
 * it keeps the result, sets resultLabel's top bit and re-enters loadGadget with three nulls and
 * itself.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GadgetContinuation extends ContinuationImpl {
    public final ApiClient2 client;
    public ol.n_2 job;
    public ol.n_2 list;
    public Session2 gadget;
    public kl.e0_2 cursor;
    public kl.c0_2 chunk;
    public int step;
    public int index;
    public Object value;
    public Object result;
    public int resultLabel;

    public GadgetContinuation(ApiClient2 apiClient2, Continuation continuation) {
        super(continuation);
        this.client = apiClient2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.client.loadGadget(null, null, null, this);
    }
}
