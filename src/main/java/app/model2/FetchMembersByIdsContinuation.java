/*
 * Holds resumption state for fetchMembersByIds on FamilyApi.INSTANCE. The singleton is the
 * receiver, so no owner is stored.
 */
package app.model2;

// Continuation state for Dish.fetchMembersByIds.
public final class FetchMembersByIdsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;

    public FetchMembersByIdsContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the resumption, and both arguments are passed as null on re-entry
        // with this frame.
        this.label |= Integer.MIN_VALUE;
        return FamilyApi.INSTANCE.fetchMembersByIds(null, null, this);
    }
}
