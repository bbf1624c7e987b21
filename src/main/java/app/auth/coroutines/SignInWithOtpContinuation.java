/*
 * Holds the state of a suspended Auth.signInWithOtp call, with a slot L$0 for a
 * SignInWithOtpBuilder beside result and label; resuming hands this object back to signInWithOtp.
 */
package app.auth.coroutines;

import com.dradalin.api.auth.Auth;
import com.dradalin.api.auth.builders.SignInWithOtpBuilder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignInWithOtpContinuation extends ContinuationImpl {
    public SignInWithOtpBuilder L$0;
    public Object result;
    public int label;
    public final Auth auth;

    public SignInWithOtpContinuation(Auth auth, Continuation completion) {
        super(completion);
        this.auth = auth;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks this object as resuming before signInWithOtp is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return auth.signInWithOtp(null, this);
    }
}
