/*
 * Keeps the code, User, ChinaPhoneAuth, a response and the phone of a suspended
 * PhoneVerifier2.addPhoneNumber call. invokeSuspend saves the delivered value, sets bit 31 of
 * flags and re-enters addPhoneNumber with a null first argument.
 */
package app.core;

import com.dradalin.api.user.User;

import app.model2.ChinaPhoneAuth;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserStepContinuation2 extends ContinuationImpl {
    public String code;
    public User user;
    public ChinaPhoneAuth auth;
    public Object response;
    public String phone;
    public Object result;
    public int flags;
    public final PhoneVerifier2 owner;

    public UserStepContinuation2(PhoneVerifier2 phoneVerifier2, ContinuationImpl c) {
        super(c);
        this.owner = phoneVerifier2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.addPhoneNumber(null, this);
    }
}
