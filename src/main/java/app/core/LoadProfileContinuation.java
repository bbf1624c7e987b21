/*
 * Resumable frame for InviteInfo.loadProfile. Each resume records the delivered value, flags the
 * label and calls loadProfile again with itself.
 */
package app.core;

import app.model2.AccountProfile;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadProfileContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Two ints, a Mutex, an AccountProfile and a ProfileCache are held here so they outlive each
     * suspension of loadProfile.
     */
    public int savedIndex;
    public int label;
    public kotlinx.coroutines.sync.Mutex savedLock;
    public int savedCount;
    public AccountProfile savedProfile;
    public ProfileCache savedCache;
    public final InviteInfo inviteInfo;

    public LoadProfileContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadProfile = this.inviteInfo.loadProfile(this);
        return objLoadProfile;
    }
}
