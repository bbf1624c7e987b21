/*
 * A continuation that stores a resumed value and re-enters SessionSettings.update with itself.
 */
package app.serial;

public final class StepContinuation extends vj.c_2 {

    public Object value;
    public final SessionSettings source;
    public int stateBits;

    public StepContinuation(SessionSettings settings, vj.c_2 completion) {
        super(completion);
        this.source = settings;
    }

    public final Object p(Object obj) {
        this.value = obj;
        // The top bit of stateBits is set before update is called again.
        this.stateBits |= Integer.MIN_VALUE;
        return this.source.update(this);
    }
}
