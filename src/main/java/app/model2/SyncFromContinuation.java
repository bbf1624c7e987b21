package app.model2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncFromContinuation extends ContinuationImpl {
    public SyncCache cache;
    public Object result;
    public int resultLabel;
    public final SyncCache syncCache;

    public SyncFromContinuation(SyncCache syncCache, ContinuationImpl completion) {
        super(completion);
        this.syncCache = syncCache;
    }

    /**
     * Re-enters the static SyncCache.syncFrom with the stored cache, a zero argument and this
     * frame; syncFrom reads its inputs from the frame.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultLabel |= Integer.MIN_VALUE;
        return SyncCache.syncFrom(this.syncCache, 0, this);
    }
}
