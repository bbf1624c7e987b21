/*
 * Resume frame for StickerCache.fetchDeduplicated: each resume stores the value in result, sets
 * the top bit of resumeFlags and calls fetchDeduplicated with two null arguments and this frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeduplicatedFetchContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int resumeFlags;
    public final StickerCache cache;

    public DeduplicatedFetchContinuation(StickerCache stickerCache, ContinuationImpl continuation) {
        super(continuation);
        cache = stickerCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Bits already set stay set; only the sign bit is added.
        resumeFlags |= Integer.MIN_VALUE;
        return cache.fetchDeduplicated(null, null, this);
    }
}
