/*
 * Keeps the locals of PageCache.refreshProgress (bundle, flag, scale) across suspensions.
 */
package app.intelligence;

public final class CContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public IndexProgress bundle;
    public boolean flag;
    public double scale;
    public Object value;
    public int flags;
    public final PageCache owner;

    public CContinuation(PageCache pageCache, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = pageCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit marks a resumption; refreshProgress is re-entered with placeholder
        // null and false, its state coming from this object.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.refreshProgress(null, false, this);
    }
}
