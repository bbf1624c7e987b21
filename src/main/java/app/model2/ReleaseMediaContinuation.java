/*
 * Keeps a result and a label for AccountSession.release; p stores its argument, sets label's top
 * bit and calls release with itself as the only argument.
 */
package app.model2;

public final class ReleaseMediaContinuation extends vj.c_2 {
    public Object result;
    public int label;
    public final AccountSession asset;

    public ReleaseMediaContinuation(AccountSession accountSession, vj.c_2 continuation) {
        super(continuation);
        this.asset = accountSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.asset.release(this);
    }
}
