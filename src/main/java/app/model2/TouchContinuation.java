/*
 * Holds the suspended state of MathUtils.touch: result receives the resumed value, label the step,
 * and invokeSuspend calls touch again with nulls and this continuation.
 */
package app.model2;

import app.util.MathUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TouchContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public TouchContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MathUtils.touch(null, null, null, this);
    }
}
