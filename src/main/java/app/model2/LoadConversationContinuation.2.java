/*
 * Saved state for a suspended SyncCache.loadConversation, with an extra cache field of the same
 * type. On resume it stores the result, sets resultLabel's top bit and re-enters loadConversation
 * with 0L and itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadConversationContinuation extends ContinuationImpl {
    public SyncCache cache;
    public Object result;
    public int resultLabel;
    public final SyncCache syncCache;

    public LoadConversationContinuation(SyncCache syncCache, ContinuationImpl continuation) {
        super(continuation);
        this.syncCache = syncCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.syncCache.loadConversation(0L, this);
    }
}
