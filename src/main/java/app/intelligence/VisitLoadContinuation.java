/*
 * Suspension frame for PageCache.loadVisit: on resume it keeps the result, sets the sign bit of
 * state and re-enters loadVisit, whose Options or VisitLoadException propagate out of
 * invokeSuspend.
 */
package app.intelligence;



public final class VisitLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final PageCache owner;
    public OfflineIndex visit;
    public VisitLoadContinuation(PageCache owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) throws Options, VisitLoadException {
        this.result = result;
        this.state = (this.state | Integer.MIN_VALUE);
        return this.owner.loadVisit(this);
    }
}
