/*
 * Resume frame for PhoneVerifier2.verifyPhoneCode, which keeps phone, code, token, a
 * ChinaPhoneAuth session and a label that is separate from resumeFlags.
 */
package app.core;

import app.model2.ChinaPhoneAuth;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PhoneVerifyContinuation extends ContinuationImpl {
    public String code;

    public int label;
    public String phone;
    public ChinaPhoneAuth session;
    public String token;
    public Object result;
    public int resumeFlags;
    public final PhoneVerifier2 verifier;

    public PhoneVerifyContinuation(PhoneVerifier2 phoneVerifier2, ContinuationImpl continuation) {
        super(continuation);
        verifier = phoneVerifier2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // On resume the value goes into result, the sign bit is set and verifyPhoneCode is called
        // again with null and this frame.
        resumeFlags |= Integer.MIN_VALUE;
        return verifier.verifyPhoneCode(null, this);
    }
}
