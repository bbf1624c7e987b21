/*
 * Suspended state of ClerkAuthManager.signInWithPhone. Resuming keeps the result, sets the label's
 * sign bit and calls signInWithPhone again with this object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignInWithPhoneContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The manager and phone string are preserved across the suspension.
     */
    public ClerkAuthManager savedManager;
    public String savedPhone;
    public final ClerkAuthManager authManager;

    public SignInWithPhoneContinuation(ClerkAuthManager clerkAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.authManager = clerkAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objSignInWithPhone = this.authManager.signInWithPhone(null, this);
        return objSignInWithPhone;
    }
}
