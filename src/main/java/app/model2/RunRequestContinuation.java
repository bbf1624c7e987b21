/*
 * Saved state for a suspended RequestTracker.runRequest, with fields for a caught exception, a
 * coroutine Mutex, a one-argument block, a text and two int counters. On resume it stores the
 * result, sets resultLabel's top bit and re-enters runRequest with two nulls and itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunRequestContinuation extends ContinuationImpl {
    public Exception error;
    public kotlinx.coroutines.sync.Mutex lock;
    public kotlin.jvm.functions.Function1 block;
    public String text;
    public int attempt;
    public int step;
    public Object result;
    public int resultLabel;
    public final RequestTracker tracker;

    public RunRequestContinuation(RequestTracker requestTracker, ContinuationImpl continuation) {
        super(continuation);
        this.tracker = requestTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.tracker.runRequest(null, null, this);
    }
}
