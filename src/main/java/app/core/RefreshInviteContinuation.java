/*
 * Resumable frame for InviteInfo.refreshInvite. Each resume saves the result, flags the label and
 * calls refreshInvite again with itself.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshInviteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Two ints and a Mutex are kept here across the suspensions of refreshInvite.
     */
    public int savedIndex;
    public kotlinx.coroutines.sync.Mutex savedLock;
    public int savedCount;
    public final InviteInfo inviteInfo;

    public RefreshInviteContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objRefreshInvite = this.inviteInfo.refreshInvite(this);
        return objRefreshInvite;
    }
}
