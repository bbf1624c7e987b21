/*
 * Saved state for a suspended MathUtils.estimate. Resuming keeps the result, sets resultLabel's
 * top bit and re-enters estimate with two nulls and itself.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import util.MathUtils;

public final class EstimateContinuation extends ContinuationImpl {
    public Object result;
    public int resultLabel;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return MathUtils.estimate(null, null, this);
    }

    public EstimateContinuation(Continuation continuation) {
        super(continuation);
    }
}
