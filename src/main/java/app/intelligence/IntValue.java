package app.intelligence;

/**
 * An Outcome carrying the raw 32 bits of a fixed32 protobuf field (wire type 5).
 */
public final class IntValue extends Outcome {
    public final int value;

    public IntValue(int i) {
        this.value = i;
    }
}
