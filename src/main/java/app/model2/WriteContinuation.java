/*
 * State object for ModeDispatcher.write that keeps firstArg between steps; p records a result,
 * sets label's top bit and re-enters write with two nulls and itself.
 */
package app.model2;

public final class WriteContinuation extends vj.c_2 {
    public Object firstArg;
    public Object result;
    public int label;
    public final ModeDispatcher owner;

    public WriteContinuation(ModeDispatcher owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.write(null, null, this);
    }
}
