/*
 * Keeps the suspended state of ClerkAuthManager.completeAuth. On resume it records the delivered
 * result, flags the label and calls completeAuth again with itself, so the method continues where
 * it stopped.
 */
package app.core;

import com.dradalin.api.auth.Auth;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompleteAuthContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Auth held across the suspension, since locals are gone once completeAuth suspends.
     */
    public Auth savedAuth;
    public final ClerkAuthManager authManager;

    public CompleteAuthContinuation(ClerkAuthManager clerkAuthManager, ContinuationImpl continuation) {
        super(continuation);
        this.authManager = clerkAuthManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objCompleteAuth = this.authManager.completeAuth(null, this);
        return objCompleteAuth;
    }
}
