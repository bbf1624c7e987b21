/*
 * Frame for InviteInfo.loadUser holding a name, a Mutex, a flag and counters. On resume it records
 * the value, sets bit 31 of flags and calls loadUser with null, false and itself.
 */
package app.core;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserStepContinuation extends ContinuationImpl {
    public String name;
    public Mutex job;
    public boolean flag;
    public int attempt;
    public int step;
    public Object result;
    public int flags;
    public final InviteInfo owner;

    public UserStepContinuation(InviteInfo inviteInfo, ContinuationImpl c) {
        super(c);
        this.owner = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.loadUser(null, false, this);
    }
}
