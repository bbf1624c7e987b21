/*
 * Resume frame for InviteInfo.synchronize, which takes only this frame: a resume stores the value
 * in result, sets the sign bit of resumeFlags and calls synchronize again.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InviteSyncContinuation extends ContinuationImpl {
    /**
     * The lock, index and count fields are not written by invokeSuspend.
     */
    public kotlinx.coroutines.sync.Mutex lock;
    public int index;
    public int count;
    public Object result;
    public int resumeFlags;
    public final InviteInfo invite;

    public InviteSyncContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        invite = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        resumeFlags |= Integer.MIN_VALUE;
        return invite.synchronize(this);
    }
}
