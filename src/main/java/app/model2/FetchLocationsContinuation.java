/*
 * Holds resumption state for fetchLocations on FamilyApi.INSTANCE. There is no owner field because
 * the receiver is that singleton.
 */
package app.model2;

// Continuation state for Dish.fetchLocations.
public final class FetchLocationsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;

    public FetchLocationsContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption, and the null argument is passed because fetchLocations
        // re-enters with this frame.
        this.label |= Integer.MIN_VALUE;
        return FamilyApi.INSTANCE.fetchLocations(null, this);
    }
}
