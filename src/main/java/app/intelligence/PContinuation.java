/*
 * Resume state for PageCache.indexAsset, holding the asset, offline index and options;
 * invokeSuspend saves the value, sets the sign bit of flags and re-enters indexAsset.
 */
package app.intelligence;

public final class PContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public LibraryAsset cache;
    public OfflineIndex entry;
    public IndexOptions snapshot;
    public Object value;
    public int flags;
    public final PageCache owner;

    public PContinuation(PageCache pageCache, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = pageCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return PageCache.indexAsset(this.owner, null, null, null, this);
    }
}
