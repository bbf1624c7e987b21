package app.intelligence;

public final class EContinuation extends vj.c_2 {
    public Object value;
    public int flags;
    public final DeviceSessionClient owner;

    public EContinuation(DeviceSessionClient deviceSessionClient, vj.c_2 continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object p(Object result) throws IntelligenceException {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.loadSession(this);
    }
}
