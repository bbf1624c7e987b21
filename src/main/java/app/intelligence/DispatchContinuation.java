/*
 * Holds the suspended-call state for PhotoEngine.dispatch. invokeSuspend stores the resume value,
 * sets the sign bit of flags to mark a resumption, and calls dispatch again with itself.
 */
package app.intelligence;

import app.engine.PhotoEngine;

public final class DispatchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int flags;
    public final PhotoEngine owner;

    public DispatchContinuation(PhotoEngine owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.dispatch(this);
    }
}
