/*
 * Suspended state of SessionManager2.fetchAccount, which is called again with this object after
 * each resume stores the result and sets the label's sign bit.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchAccountContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Account carried over the suspension point for use after the call resumes.
     */
    public Account savedAccount;
    public final SessionManager2 sessionManager;

    public FetchAccountContinuation(SessionManager2 sessionManager2, ContinuationImpl continuation) {
        super(continuation);
        this.sessionManager = sessionManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objFetchAccount = this.sessionManager.fetchAccount(this);
        return objFetchAccount;
    }
}
