package app.rewind;

import app.model2.DeviceRecovery;

/**
 * Resume frame for recover. It keeps the job, recovery value and counters.
 */
public final class ResultContinuation extends vj.c_2 {
    public xk.a_2 job;
    public DeviceRecovery value;
    public Object input;
    public Object result;
    public int attempt;
    public int count;
    public int state;
    public final ApiError owner;

    public ResultContinuation(ApiError owner, tj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        // Output is stored in input, not result.
        this.input = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.recover(null, this);
    }
}
