/*
 * Resumable frame for InviteInfo.updatePlan. Resuming keeps the result, flags the label and calls
 * updatePlan again with this continuation.
 */
package app.core;

import app.model2.AccountPlan;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdatePlanContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Two ints, a Mutex and an AccountPlan are held across the suspensions of updatePlan.
     */
    public int savedIndex;
    public int label;
    public kotlinx.coroutines.sync.Mutex savedLock;
    public int savedCount;
    public AccountPlan savedPlan;
    public final InviteInfo inviteInfo;

    public UpdatePlanContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objUpdatePlan = this.inviteInfo.updatePlan(null, this);
        return objUpdatePlan;
    }
}
