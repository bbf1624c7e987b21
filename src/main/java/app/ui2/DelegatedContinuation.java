/*
 * Resumption hook for caller. p records the result, sets the sign bit of label, and passes null
 * plus this object back to the caller's d method.
 */
package app.ui2;

public final class DelegatedContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final c5.q_2 caller;

    public DelegatedContinuation(c5.q_2 caller, tj.c_2 continuation) {
        super(continuation);
        this.caller = caller;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.caller.d(null, this);
    }
}
