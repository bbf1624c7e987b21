/*
 * Continuation for ApiError.release that keeps one account across a suspension. Its p method
 * stores the resumed value, sets the top bit of state and calls release(null, this).
 */
package app.rewind;

public final class ReleaseContinuation extends vj.c_2 {
    public NativeAccount session;
    public Object result;
    public int state;
    public final ApiError owner;

    public ReleaseContinuation(ApiError owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.release(null, this);
    }
}
