/*
 * Holds the state of a suspended static AuthSignInKt.signInWithOtp call, with a
 * SignInWithOtpBuilder slot L$0; resuming calls it again with two null arguments and this object.
 */
package app.auth.coroutines;

import com.dradalin.api.auth.AuthSignInKt;
import com.dradalin.api.auth.builders.SignInWithOtpBuilder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignInWithOtpKtContinuation extends ContinuationImpl {
    public SignInWithOtpBuilder L$0;
    public Object result;
    public int label;

    public SignInWithOtpKtContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks this object as resuming before the call is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return AuthSignInKt.signInWithOtp(null, null, this);
    }
}
