/*
 * Continuation for ApiError.probe that keeps a job, a token, a value, a count and three flags
 * between suspensions. Its p method records the resumed value, marks the resume and re-enters
 * probe with itself.
 */
package app.rewind;

public final class ProbeContinuation extends vj.c_2 {
    public xk.a_2 job;
    public xk.c_2 token;
    public Object result;
    public Object value;
    public int count;
    public int state;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public final ApiError owner;

    public ProbeContinuation(ApiError owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object output) {
        this.result = output;
        this.state |= Integer.MIN_VALUE;
        return this.owner.probe(false, false, false, this);
    }
}
