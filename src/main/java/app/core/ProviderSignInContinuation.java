/*
 * Suspended state of SessionManager2.signInWithProvider. Resuming stores the result, marks the
 * label and calls signInWithProvider again with this continuation.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderSignInContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * SocialProvider kept across the suspension so the resumed call still has the provider it
     * started with.
     */
    public SocialProvider savedProvider;
    public final SessionManager2 sessionManager;

    public ProviderSignInContinuation(SessionManager2 sessionManager2, ContinuationImpl continuation) {
        super(continuation);
        this.sessionManager = sessionManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objSignInWithProvider = this.sessionManager.signInWithProvider(null, this);
        return objSignInWithProvider;
    }
}
