package app.intelligence;

public final class S0Continuation extends vj.c_2 {
    public DeviceSessionClient store;
    public Object value;
    public int flags;
    public final PackCatalogs owner;

    public S0Continuation(PackCatalogs packCatalogs, vj.c_2 continuation) {
        super(continuation);
        this.owner = packCatalogs;
    }

    @Override
    public final Object p(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.fetchCatalog(null, false, this);
    }
}
