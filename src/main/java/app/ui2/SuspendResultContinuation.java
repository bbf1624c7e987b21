/*
 * Stores the value it is resumed with in result and sets the sign bit of labelBits. It then calls
 * owner.d with null and itself and returns that call's result.
 */
package app.ui2;

public final class SuspendResultContinuation extends vj.c_2 {
    public Object result;

    public int labelBits;

    public final c5.q_2 owner;

    public SuspendResultContinuation(c5.q_2 owner, tj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object value) {
        this.result = value;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.d(null, this);
    }
}
