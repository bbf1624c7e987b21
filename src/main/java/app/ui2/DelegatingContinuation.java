/*
 * Continuation frame for owner.d: on resume it stores the outcome, sets the sign bit of labelBits
 * and calls d again with itself in place of the first argument.
 */
package app.ui2;

public final class DelegatingContinuation extends vj.c_2 {
    public Object result;
    public int labelBits;
    public final c5.q_2 owner;

    public DelegatingContinuation(c5.q_2 owner, tj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object outcome) {
        this.result = outcome;
        this.labelBits |= (-0x80000000);
        return owner.d(null, this);
    }
}
