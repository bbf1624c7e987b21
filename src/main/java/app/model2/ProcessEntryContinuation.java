/*
 * Holds the resumption state of AccountSession.processEntry. Several OutboxEntry references, a
 * receipt, a pending value and an index are kept between suspension points.
 */
package app.model2;

// Continuation state for AccountSession.processEntry.
public final class ProcessEntryContinuation extends vj.c_2 {

    public OutboxEntry entry;
    public TaskReceipt receipt;
    public OutboxEntry current;
    public Object pendingValue;
    public OutboxEntry next;
    public int index;
    public Object result;
    public int label;
    public final AccountSession session;

    public ProcessEntryContinuation(AccountSession accountSession, vj.c_2 continuation) {
        super(continuation);
        this.session = accountSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit flags a resumed frame, and processEntry is re-entered with a null entry
        // because the saved entries live in the fields.
        this.label |= Integer.MIN_VALUE;
        return this.session.processEntry(null, this);
    }
}
