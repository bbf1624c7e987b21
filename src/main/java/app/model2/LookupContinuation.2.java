/*
 * State object for ApiClient2.lookup; p saves the result, sets label's top bit and calls lookup
 * again with a null argument and itself.
 */
package app.model2;

public final class LookupContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public LookupContinuation(ApiClient2 owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.lookup(null, this);
    }
}
