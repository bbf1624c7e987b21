package app.model2;

// Continuation state for RequestTracker.fetchRequestStatus.
public final class FetchRequestStatusContinuation extends vj.c_2 {
    public Object result;
    public DeviceRequest level;
    public int label;
    public final RequestTracker owner;

    public FetchRequestStatusContinuation(RequestTracker owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) throws ApiException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null when this runs again, so fetchRequestStatus must take saved
        // state, such as level, from this object.
        return this.owner.fetchRequestStatus(null, this);
    }
}
