/*
 * Saved state for a suspended accountReady call; the field named syncCache holds a
 * ConversationSession. On resume it keeps the result, sets resultLabel's top bit and re-enters
 * accountReady with itself.
 */
package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnsureAccountReadyContinuation extends ContinuationImpl {
    public Object result;
    public int resultLabel;
    public final ConversationSession syncCache;

    public EnsureAccountReadyContinuation(ConversationSession syncCache, ContinuationImpl continuation) {
        super(continuation);
        this.syncCache = syncCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.syncCache.accountReady(this);
    }
}
