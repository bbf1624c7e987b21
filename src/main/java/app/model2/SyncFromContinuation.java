/*
 * Saved state for a suspended ConversationSession.selectIndex, with an extra cache field of the
 * same type. On resume it stores the result, sets resultLabel's top bit and re-enters selectIndex
 * with 0 and itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncFromContinuation extends ContinuationImpl {
    public ConversationSession cache;
    public Object result;
    public int resultLabel;
    public final ConversationSession syncCache;

    public SyncFromContinuation(ConversationSession syncCache, ContinuationImpl completion) {
        super(completion);
        this.syncCache = syncCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.syncCache.selectIndex(0, this);
    }
}
