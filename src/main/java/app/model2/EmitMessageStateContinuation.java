/*
 * State object for SuspendStep.emitMessageState that keeps a StreamState and the last result; p
 * records a result, sets label's top bit and calls emitMessageState with null and itself.
 */
package app.model2;

public final class EmitMessageStateContinuation extends vj.c_2 {
    public StreamState session;
    public Object result;
    public int label;
    public final SuspendStep owner;

    public EmitMessageStateContinuation(SuspendStep owner, tj.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emitMessageState(null, this);
    }
}
