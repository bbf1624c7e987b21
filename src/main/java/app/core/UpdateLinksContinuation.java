/*
 * Resumable frame for InviteInfo.updateLinks. A resume stores the result, sets the label's top bit
 * and calls updateLinks again with itself.
 */
package app.core;

import app.model2.ProfileLinks;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateLinksContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Two ints, a Mutex, a string and the ProfileLinks stay here so they survive each suspension.
     */
    public int savedIndex;
    public kotlinx.coroutines.sync.Mutex savedLock;
    public int savedCount;
    public String savedText;
    public ProfileLinks savedLinks;
    public final InviteInfo inviteInfo;

    public UpdateLinksContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objUpdateLinks = this.inviteInfo.updateLinks(null, this);
        return objUpdateLinks;
    }
}
