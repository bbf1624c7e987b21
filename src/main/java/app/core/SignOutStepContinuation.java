/*
 * Frame for InviteInfo.signOut holding a reason string, a Mutex, a profile, attempt and step. On
 * resume it saves the value, ORs Integer.MIN_VALUE into flags and calls signOut again with a null
 * first argument.
 */
package app.core;

import kotlinx.coroutines.sync.Mutex;
import app.model2.AccountProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignOutStepContinuation extends ContinuationImpl {
    public String reason;
    public Mutex job;
    public AccountProfile profile;
    public int attempt;
    public int step;
    public Object result;
    public int flags;
    public final InviteInfo owner;

    public SignOutStepContinuation(InviteInfo inviteInfo, ContinuationImpl c) {
        super(c);
        this.owner = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.signOut(null, this);
    }
}
