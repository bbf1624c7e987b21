/*
 * Carries the suspended state of PhotoEngine.classify, and its fields hold values that are kept
 * across suspensions.
 */
package app.intelligence;

import app.engine.PhotoEngine;

public final class ClassifyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public int flags;

    public dk.c_2 source;

    public Object result;
    public int count;
    public int total;

    public ClassifyInput input;
    public int index;
    public int step;
    public final PhotoEngine owner;

    public ClassifyContinuation(PhotoEngine owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.classify(null, this);
    }
}
