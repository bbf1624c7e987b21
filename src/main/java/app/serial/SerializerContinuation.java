/*
 * A continuation that stores a resumed value and re-enters ComponentDefinition.load with itself.
 * The collector field is kept between steps.
 */
package app.serial;

public final class SerializerContinuation extends vj.c_2 {

    public xk.a_2 collector;
    public Object value;
    public final ComponentDefinition definition;
    public int stateBits;

    public SerializerContinuation(ComponentDefinition definition, vj.c_2 completion) {
        super(completion);
        this.definition = definition;
    }

    public final Object p(Object obj) {
        this.value = obj;
        // The top bit of stateBits is set before load runs again.
        this.stateBits |= Integer.MIN_VALUE;
        return this.definition.load(this);
    }
}
