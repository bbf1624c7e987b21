/*
 * Suspended state of ClerkAuthManager.sendVerificationCode. The resumed value is stored, the label
 * flagged and sendVerificationCode called again with this object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendVerificationCodeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * A ClerkAuthManager kept across the suspension, separate from the final authManager used for
     * the re-entry call.
     */
    public ClerkAuthManager savedManager;
    public final ClerkAuthManager authManager;

    public SendVerificationCodeContinuation(ClerkAuthManager clerkAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.authManager = clerkAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objSendVerificationCode = this.authManager.sendVerificationCode(this);
        return objSendVerificationCode;
    }
}
