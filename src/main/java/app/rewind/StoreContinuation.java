package app.rewind;

/**
 * Resume frame for drainBatches. It keeps the upload job and attempt count.
 */
public final class StoreContinuation extends vj.c_2 {
    public int attempt;
    public xk.a_2 uploadJob;
    public Object result;
    public int state;
    public final RewindUploader owner;

    public StoreContinuation(RewindUploader owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        this.owner.drainBatches(this);
        // drainBatches' return value is not passed on; the caller always gets the suspended
        // marker.
        return uj.a_2.COROUTINE_SUSPENDED;
    }
}
