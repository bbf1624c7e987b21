/*
 * Resumable frame for InviteInfo.updateProfile. Each resume stores the delivered value, marks the
 * label and calls updateProfile again with itself.
 */
package app.core;

import app.model2.AccountProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProfileContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Two ints, a Mutex, a boxed Boolean and an AccountProfile are kept here across suspensions.
     */
    public int savedIndex;
    public int label;
    public kotlinx.coroutines.sync.Mutex savedLock;
    public int savedCount;
    public Boolean savedFlag;
    public AccountProfile savedProfile;
    public final InviteInfo inviteInfo;

    public UpdateProfileContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objUpdateProfile = this.inviteInfo.updateProfile(null, this);
        return objUpdateProfile;
    }
}
