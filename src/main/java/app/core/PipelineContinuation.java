/*
 * Resume frame for InviteInfo.processRequests, with five ChatRequest or Object slots, a stage
 * counter, a done flag and a spare value.
 */
package app.core;

import app.model2.ChatRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PipelineContinuation extends ContinuationImpl {
    public boolean done;
    public Object fourth;
    public ChatRequest fifth;
    public ChatRequest first;
    public int resumeFlags;
    public Object result;
    public ChatRequest second;
    public int stage;
    public ChatRequest third;
    public Object value;
    public final InviteInfo invite;

    public PipelineContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        invite = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // A resume stores the delivered value, adds the sign bit to resumeFlags without clearing
        // other bits and calls processRequests again with null and this frame.
        resumeFlags |= Integer.MIN_VALUE;
        return invite.processRequests(null, this);
    }
}
