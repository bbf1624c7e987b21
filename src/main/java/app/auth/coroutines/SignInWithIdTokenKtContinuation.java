/*
 * Holds the state of a suspended static AuthSignInKt.signInWithIdToken call; resuming calls it
 * again with two null arguments and this object.
 */
package app.auth.coroutines;

import com.dradalin.api.auth.AuthSignInKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignInWithIdTokenKtContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public SignInWithIdTokenKtContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks this object as resuming before the call is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return AuthSignInKt.signInWithIdToken(null, null, this);
    }
}
