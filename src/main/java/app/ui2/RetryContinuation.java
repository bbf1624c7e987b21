/*
 * Carries PeopleLoader.loadPeople across suspensions. invokeSuspend stores the resumed result,
 * sets the sign bit of label to mark a resumption, and re-enters loadPeople with this
 * continuation.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation
extends ContinuationImpl {
    /**
     * Keeps the loader reference in the continuation so it survives a suspension.
     */
    public PeopleLoader savedLoader;
    public Object result;
    public int label;
    public final PeopleLoader handler2;

    public RetryContinuation(PeopleLoader peopleLoader, Continuation $completion) {
        super($completion);
        this.handler2 = peopleLoader;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.handler2.loadPeople((Continuation)this);
    }
}
