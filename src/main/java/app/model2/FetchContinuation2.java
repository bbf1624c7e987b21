/*
 * Holds the suspended state of FamilyApi.fetchTrail: result receives the resumed value, label the
 * step, and invokeSuspend calls fetchTrail on the singleton again with this continuation.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;

    public FetchContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FamilyApi.INSTANCE.fetchTrail(null, null, this);
    }
}
