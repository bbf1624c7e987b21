/*
 * Resumption frame for PhoneVerifier2.skipPhonePrompt, which takes no argument but the
 * continuation; invokeSuspend stores the value, sets bit 31 of flags and calls it again.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteStepContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final PhoneVerifier2 owner;

    public DeleteStepContinuation(PhoneVerifier2 phoneVerifier2, ContinuationImpl c) {
        super(c);
        this.owner = phoneVerifier2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.skipPhonePrompt(this);
    }
}
