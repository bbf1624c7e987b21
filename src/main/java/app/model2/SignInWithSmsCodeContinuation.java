/*
 * Holds the resumption state of ChinaPhoneAuth.signInWithSmsCode, keeping only the last delivered
 * result and the label between suspensions.
 */
package app.model2;

// Continuation state for ChinaPhoneAuth.signInWithSmsCode.
public final class SignInWithSmsCodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;
    public int label;
    public final ChinaPhoneAuth auth;

    public SignInWithSmsCodeContinuation(ChinaPhoneAuth chinaPhoneAuth, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.auth = chinaPhoneAuth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags the resumption, and all four arguments are passed as null when
        // signInWithSmsCode is re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.auth.signInWithSmsCode(null, null, null, null, this);
    }
}
