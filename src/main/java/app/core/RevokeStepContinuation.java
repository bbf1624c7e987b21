/*
 * Frame for PhoneVerifier2.fetchSessionToken, which takes only its continuation. On resume the
 * value goes into result, bit 31 is set in flags and fetchSessionToken runs again.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RevokeStepContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final PhoneVerifier2 owner;

    public RevokeStepContinuation(PhoneVerifier2 phoneVerifier2, ContinuationImpl c) {
        super(c);
        this.owner = phoneVerifier2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.fetchSessionToken(this);
    }
}
