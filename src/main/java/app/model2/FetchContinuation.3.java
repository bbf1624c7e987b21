/*
 * State object for ApiClient2.fetch; p saves the result, sets label's top bit and calls fetch
 * again with a null argument and this object.
 */
package app.model2;

public final class FetchContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public FetchContinuation(ApiClient2 owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(null, this);
    }
}
