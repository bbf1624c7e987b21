/*
 * Suspended state of InviteInfo.resolveInvite. Resuming stores the result, sets the label's sign
 * bit and calls resolveInvite again with this continuation, which then continues from its saved
 * label.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveInviteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final InviteInfo inviteInfo;

    public ResolveInviteContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objResolveInvite = this.inviteInfo.resolveInvite(null, this);
        return objResolveInvite;
    }
}
