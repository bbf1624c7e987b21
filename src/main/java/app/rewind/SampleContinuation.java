/*
 * Continuation for ApiError.collectSamples that keeps a sample list, an account and a flag across
 * suspensions. Its p method saves the resumed value and calls collectSamples(null, false, this).
 */
package app.rewind;

public final class SampleContinuation extends vj.c_2 {
    public java.util.List samples;
    public NativeAccount first;
    public Object result;
    public boolean flag;
    public int state;
    public final ApiError owner;

    public SampleContinuation(ApiError owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.collectSamples(null, false, this);
    }
}
