/*
 * Saved state for a suspended MathUtils.reduce. Resuming keeps the result, sets resultLabel's top
 * bit and re-enters reduce with two nulls and itself.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import util.MathUtils;

public final class ReduceContinuation extends ContinuationImpl {
    public Object result;
    public int resultLabel;

    public ReduceContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return MathUtils.reduce(null, null, this);
    }
}
