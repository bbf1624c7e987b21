/*
 * Resume state for PackCatalogs.fetchCatalog, keeping a DeviceSessionClient; invokeSuspend saves
 * the value, sets the sign bit of flags and re-enters fetchCatalog.
 */
package app.intelligence;

public final class S0Continuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DeviceSessionClient store;
    public Object value;
    public int flags;
    public final PackCatalogs owner;

    public S0Continuation(PackCatalogs packCatalogs, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = packCatalogs;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.fetchCatalog(null, false, this);
    }
}
