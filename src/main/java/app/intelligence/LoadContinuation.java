/*
 * Holds the suspended-call state for PageCache.load. invokeSuspend stores the resume value, sets
 * the sign bit of flags to mark a resumption, and calls load again with nulls and itself.
 */
package app.intelligence;

import java.util.LinkedHashMap;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LinkedHashMap cache;
    public Object result;
    public long timestamp;
    public int flags;
    public String key;

    public LoadContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return PageCache.load(null, null, null, this);
    }
}
