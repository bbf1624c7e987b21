package app.rewind;

/**
 * Resume frame for refresh. It keeps the job and account.
 */
public final class CacheContinuation extends vj.c_2 {
    public xk.a_2 job;
    public NativeAccount first;
    public Object result;
    public int state;
    public int flags;
    public final ApiError owner;

    public CacheContinuation(ApiError owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        // The sign bit goes on flags, not on state.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
