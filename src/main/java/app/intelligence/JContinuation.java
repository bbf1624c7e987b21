package app.intelligence;

public final class JContinuation extends vj.c_2 {
    public Object value;
    public int flags;
    public final DeviceSessionClient owner;

    public JContinuation(DeviceSessionClient deviceSessionClient, vj.c_2 continuation) {
        super(continuation);
        this.owner = deviceSessionClient;
    }

    @Override
    public final Object p(Object result) {
        this.value = result;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.requestJson(null, null, null, null, false, this);
    }
}
