/*
 * Suspended state of the static SessionManager2.restoreSession. On resume the result is kept and
 * the label flagged, then restoreSession is called with the stored manager and this object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestoreSessionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SessionManager2 sessionManager;

    public RestoreSessionContinuation(SessionManager2 sessionManager2, ContinuationImpl continuation) {
        super(continuation);
        this.sessionManager = sessionManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRestoreSession = SessionManager2.restoreSession(this.sessionManager, this);
        return objRestoreSession;
    }
}
