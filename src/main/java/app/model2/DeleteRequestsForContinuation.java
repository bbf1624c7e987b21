package app.model2;

// Continuation state for DeviceRequestStore.deleteRequestsFor.
public final class DeleteRequestsForContinuation extends vj.c_2 {

    /**
     * argument and lock keep deleteRequestsFor's values across a suspension.
     */
    public String argument;
    public xk.c_2 lock;
    public Object result;
    public int label;
    public final DeviceRequestStore store;

    public DeleteRequestsForContinuation(DeviceRequestStore deviceRequestStore, vj.c_2 continuation) {
        super(continuation);
        this.store = deviceRequestStore;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Setting the sign bit tells deleteRequestsFor it is being resumed with this object.
        this.label |= Integer.MIN_VALUE;
        return this.store.deleteRequestsFor(null, this);
    }
}
