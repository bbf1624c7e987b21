/*
 * State object for ApiClient2.submit that keeps its four string arguments between steps; p records
 * a result, sets label's top bit and re-enters submit with four nulls and itself.
 */
package app.model2;

public final class SubmitContinuation extends vj.c_2 {
    public String firstArg;
    public String secondArg;
    public String thirdArg;
    public String fourthArg;
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public SubmitContinuation(ApiClient2 owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.submit(null, null, null, null, this);
    }
}
