/*
 * Frame for InviteInfo.reload holding a flag, a Mutex, a profile and counters. invokeSuspend
 * stores the result, ORs the sign bit into flags and calls reload with false and itself.
 */
package app.core;

import kotlinx.coroutines.sync.Mutex;
import app.model2.AccountProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReloadStepContinuation extends ContinuationImpl {
    /**
     * The re-entry passes false, so a true value reaches the resumed call only through this field.
     */
    public boolean flag;
    public Mutex job;
    public AccountProfile profile;
    public int attempt;
    public int step;
    public Object result;
    public int flags;
    public final InviteInfo owner;

    public ReloadStepContinuation(InviteInfo inviteInfo, ContinuationImpl c) {
        super(c);
        this.owner = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.reload(false, this);
    }
}
