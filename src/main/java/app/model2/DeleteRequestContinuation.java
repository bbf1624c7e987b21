package app.model2;

// Continuation state for DeviceRequestStore.deleteRequest.
public final class DeleteRequestContinuation extends vj.c_2 {

    /**
     * Both arguments and lock keep deleteRequest's values across a suspension until it is resumed.
     */
    public String firstArgument;
    public String secondArgument;
    public xk.c_2 lock;
    public Object result;
    public int label;
    public final DeviceRequestStore store;

    public DeleteRequestContinuation(DeviceRequestStore deviceRequestStore, vj.c_2 continuation) {
        super(continuation);
        this.store = deviceRequestStore;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Setting the sign bit tells deleteRequest it is being resumed with this object.
        this.label |= Integer.MIN_VALUE;
        return this.store.deleteRequest(null, null, this);
    }
}
