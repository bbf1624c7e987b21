/*
 * Saved state for a suspended MathUtils.solve, plus a recordRef field. Resuming keeps the result,
 * sets resultLabel's top bit and re-enters solve, letting ApiException through.
 */
package app.model2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import util.MathUtils;

public final class SolveContinuation extends ContinuationImpl {
    public el.r_2 recordRef;
    public Object result;
    public int resultLabel;

    public SolveContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiException {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return MathUtils.solve(null, null, this);
    }
}
