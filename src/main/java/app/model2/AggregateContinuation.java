/*
 * Saved state for a suspended MathUtils.aggregate call. On resume it keeps the result, sets
 * resultLabel's top bit and re-enters aggregate with three nulls and itself.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import util.MathUtils;

public final class AggregateContinuation extends ContinuationImpl {
    public Object result;
    public int resultLabel;

    public AggregateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return MathUtils.aggregate(null, null, null, this);
    }
}
