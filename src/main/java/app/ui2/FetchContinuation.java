/*
 * Continuation for MapComposablesKt.renderSnapshot. Each resumption records the result, sets the
 * sign bit of flags, and re-enters renderSnapshot with null, zero and false arguments alongside
 * this object.
 */
package app.ui2;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String url;
    public Object result;
    public int flags;

    public FetchContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return MapComposablesKt.renderSnapshot(null, null, 0, 0, 0.0f, false, this);
    }
}
