/*
 * State object for DeviceRequestStore.clear that keeps key, state and the last result; p records a
 * result, sets label's top bit and calls clear again with itself.
 */
package app.model2;

public final class ClearContinuation extends vj.c_2 {
    public Object result;
    public xk.a_2 key;
    public int state;
    public int label;
    public final DeviceRequestStore owner;

    public ClearContinuation(DeviceRequestStore owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clear(this);
    }
}
