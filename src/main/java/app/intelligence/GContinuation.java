package app.intelligence;

public final class GContinuation extends vj.c_2 {
    public ol.n_2 session;
    public Object value;
    public int flags;
    public final DeviceSessionClient owner;

    public GContinuation(DeviceSessionClient deviceSessionClient, vj.c_2 continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object p(Object result) throws CallException, CallError, CancelledFailure {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.executeCall(null, null, 0L, null, this);
    }
}
