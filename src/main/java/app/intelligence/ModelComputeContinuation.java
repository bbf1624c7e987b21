package app.intelligence;

import vj.c_2;

public final class ModelComputeContinuation extends c_2 {
    public Object result;
    public int state;
    public final DeviceSessionClient owner;
    public ModelComputeContinuation(DeviceSessionClient owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) throws IntelligenceException {
        this.result = result;
        this.state = (this.state | Integer.MIN_VALUE);
        // No call arguments are kept here, so re-entry passes null, null and 0 in their place.
        return this.owner.executeWithTimeout(null, null, 0L, this);
    }
}
