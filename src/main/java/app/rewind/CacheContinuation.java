/*
 * Continuation for ApiError.refresh that saves a mutex, an account and the resumed value across
 * suspensions, then calls refresh again with itself.
 */
package app.rewind;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex job;
    public NativeAccount first;
    public Object result;
    public int state;
    public int flags;
    public final ApiError owner;

    public CacheContinuation(ApiError owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object output) {
        this.result = output;
        // Here the resume marker goes into flags, not state, so flags carries the top bit for this
        // frame.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
