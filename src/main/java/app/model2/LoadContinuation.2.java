/*
 * State object for ApiClient2.load; p stores the result, sets label's top bit and re-enters load
 * with this object as its only argument.
 */
package app.model2;

public final class LoadContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public LoadContinuation(ApiClient2 owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
