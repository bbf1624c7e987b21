/*
 * Holds the suspended state of FamilyApi.uploadLocationPoints: result receives the resumed value,
 * label the step, and invokeSuspend calls it on the singleton again.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public ReadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FamilyApi.INSTANCE.uploadLocationPoints(null, null, this);
    }
}
