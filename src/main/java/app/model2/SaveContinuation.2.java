/*
 * State object for DeviceRequestStore.save that keeps text, count and key between steps; p records
 * a result, sets label's top bit and re-enters save with null and itself.
 */
package app.model2;

public final class SaveContinuation extends vj.c_2 {
    public String text;
    public int count;
    public xk.a_2 key;
    public Object result;
    public int label;
    public final DeviceRequestStore owner;

    public SaveContinuation(DeviceRequestStore owner, vj.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.save(null, this);
    }
}
