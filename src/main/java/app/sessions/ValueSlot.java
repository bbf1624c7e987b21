/*
 * A Slot that also carries a fixed value and that value's index.
 */
package app.sessions;

public final class ValueSlot extends Slot {
    public final Object value;
    public final int index;

    public ValueSlot(Object value, int index, int type) {
        super(type);
        this.value = value;
        this.index = index;
    }
}
