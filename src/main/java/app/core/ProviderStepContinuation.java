/*
 * Keeps a verifier, code, phone, ChinaPhoneAuth and step counter for a suspended
 * PhoneVerifier2.sendVerificationCode call, whose only argument is the continuation. invokeSuspend
 * saves the value, sets bit 31 of flags and calls it again.
 */
package app.core;

import app.model2.ChinaPhoneAuth;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderStepContinuation extends ContinuationImpl {
    public PhoneVerifier2 verifier;
    public String code;
    public String phone;
    public ChinaPhoneAuth auth;
    public int step;
    public Object result;
    public int flags;
    public final PhoneVerifier2 owner;

    public ProviderStepContinuation(PhoneVerifier2 phoneVerifier2, ContinuationImpl c) {
        super(c);
        this.owner = phoneVerifier2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.sendVerificationCode(this);
    }
}
