package app.intelligence;

public final class CContinuation extends vj.c_2 {
    public IndexProgress bundle;
    public boolean flag;
    public double scale;
    public Object value;
    public int flags;
    public final PageCache owner;

    public CContinuation(PageCache pageCache, vj.c_2 continuation) {
        super(continuation);
        this.owner = pageCache;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.refreshProgress(null, false, this);
    }
}
