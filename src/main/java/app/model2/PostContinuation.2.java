/*
 * State object for ApiClient2.post; p saves the result, sets label's top bit and calls post again
 * with two null arguments and itself.
 */
package app.model2;

public final class PostContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final ApiClient2 owner;

    public PostContinuation(ApiClient2 owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.post(null, null, this);
    }
}
