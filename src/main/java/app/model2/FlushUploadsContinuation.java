/*
 * Holds the resumption state of AccountSession.flushUploads. A lock object and the index and total
 * counters are kept in fields between suspensions.
 */
package app.model2;

// Continuation state for AccountSession.flushUploads.
public final class FlushUploadsContinuation extends vj.c_2 {

    public xk.a_2 lock;
    public int index;
    public int total;
    public Object result;
    public int label;
    public final AccountSession session;

    public FlushUploadsContinuation(AccountSession accountSession, vj.c_2 continuation) {
        super(continuation);
        this.session = accountSession;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit marks the resumption, and the low bits keep the step flushUploads resumes
        // at.
        this.label |= Integer.MIN_VALUE;
        return this.session.flushUploads(this);
    }
}
