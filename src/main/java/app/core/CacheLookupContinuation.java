/*
 * Resume frame for StickerCache.getSticker: on resume it keeps the delivered value in result, sets
 * the sign bit of resumeFlags and calls getSticker again with a null key and this frame.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheLookupContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public int resumeFlags;
    public final StickerCache cache;

    public CacheLookupContinuation(StickerCache stickerCache, ContinuationImpl continuation) {
        super(continuation);
        cache = stickerCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR-ing keeps the lower bits, so flags of 1 become -2147483647.
        resumeFlags |= Integer.MIN_VALUE;
        return cache.getSticker(null, this);
    }
}
