/*
 * Holds the loop counters, iterator, id set, current request, a Mutex reference and scratch key,
 * entry and item values, so work can pick up after a suspension; invokeSuspend stores the resumed
 * value, sets label's high bit and re-enters processRequests with this frame as its only argument.
 */
package app.model2;

import java.util.Iterator;
import java.util.Set;

// Continuation state for RequestTracker.processRequests.
public final class ProcessRequestsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int count;
    public int total;
    public int processed;
    public int attempt;
    public Object state;
    public int idx;
    public int remaining;
    public kotlinx.coroutines.sync.Mutex job;
    public int label;
    public final RequestTracker owner;
    public DeviceRequest request;
    public Iterator iterator;
    public Set ids;
    public Object key;
    public Object entry;
    public Object item;

    public ProcessRequestsContinuation(RequestTracker owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processRequests(this);
    }
}
