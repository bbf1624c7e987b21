/*
 * Carries a TaskReceipt, an OutboxEntry, a result and a label for AccountSession.commit; p stores
 * its argument, sets label's top bit and calls commit(null, null, this).
 */
package app.model2;

public final class CommitMediaContinuation extends vj.c_2 {
    public TaskReceipt receipt;
    public OutboxEntry entry;
    public Object result;
    public int label;
    public final AccountSession asset;

    public CommitMediaContinuation(AccountSession accountSession, vj.c_2 continuation) {
        super(continuation);
        this.asset = accountSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.asset.commit(null, null, this);
    }
}
