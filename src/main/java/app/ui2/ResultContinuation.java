/*
 * Continuation that resumes ItemsLoader.loadItems on the loader it was built with, keeping the
 * latest result in trustListCB.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final ItemsLoader self;
    public int sentryIfNotLE;
    public ItemsLoader self2;
    public Object trustListCB;

    public ResultContinuation(ItemsLoader animator, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.self = animator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.trustListCB = result;
        // The sign bit is ORed in and stored back before loadItems receives this object, so that
        // call sees the updated value.
        int i = this.sentryIfNotLE | Integer.MIN_VALUE;
        this.sentryIfNotLE = i;
        return this.self.loadItems(this);
    }
}
