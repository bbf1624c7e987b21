/*
 * Resumable frame for InviteInfo.mergeSettings, which is called again with this object after each
 * resume stores the result and sets the label's top bit.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MergeSettingsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Four ints, a Mutex and both UserSettings values below stay here across suspensions, since
     * locals are lost when mergeSettings suspends.
     */
    public int savedIndex;
    public kotlinx.coroutines.sync.Mutex savedLock;
    public int savedCount;
    public UserSettings savedSettings;
    public int savedOffset;
    public UserSettings savedOtherSettings;
    public int savedTotal;
    public final InviteInfo inviteInfo;

    public MergeSettingsContinuation(InviteInfo inviteInfo, ContinuationImpl continuation) {
        super(continuation);
        this.inviteInfo = inviteInfo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objMergeSettings = this.inviteInfo.mergeSettings(null, null, this);
        return objMergeSettings;
    }
}
