/*
 * Frame for a suspended SessionManager3.runAuthAction call. It keeps no locals beyond result and
 * flags, and it resumes by calling runAuthAction with a null first argument.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStepContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final SessionManager3 owner;

    public FetchStepContinuation(SessionManager3 sessionManager3, ContinuationImpl c) {
        super(c);
        this.owner = sessionManager3;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.runAuthAction(null, this);
    }
}
