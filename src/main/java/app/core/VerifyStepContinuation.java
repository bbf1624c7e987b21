/*
 * Frame for InviteInfo.verifyCode holding the code, a Mutex, a profile and attempt and step
 * counters. Resuming stores the value, ORs the sign bit into flags and calls verifyCode with a
 * null first argument.
 */
package app.core;

import kotlinx.coroutines.sync.Mutex;
import app.model2.AccountProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyStepContinuation extends ContinuationImpl {
    public String code;
    public Mutex job;
    public AccountProfile profile;
    public int attempt;
    public int step;
    public Object result;
    public int flags;
    public final InviteInfo owner;

    public VerifyStepContinuation(InviteInfo inviteInfo, ContinuationImpl c) {
        super(c);
        this.owner = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.verifyCode(null, this);
    }
}
