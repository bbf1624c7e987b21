/*
 * Resume frame for InviteInfo.resolve: invokeSuspend stores the resumed value, turns on the sign
 * bit of resumeFlags and calls resolve again with a null first argument and this frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InviteResolveContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public Object token;
    public final InviteInfo invite;

    public InviteResolveContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        invite = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Other bits of resumeFlags are kept as they are.
        resumeFlags |= Integer.MIN_VALUE;
        return invite.resolve(null, this);
    }
}
