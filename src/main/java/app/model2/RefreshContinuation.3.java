/*
 * State object for ApiClient2.refresh; p saves the result, sets label's top bit and calls refresh
 * again with this object as its only argument.
 */
package app.model2;

public final class RefreshContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public RefreshContinuation(ApiClient2 owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refresh(this);
    }
}
