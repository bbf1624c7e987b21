/*
 * A Slot that only passes its type to Slot's constructor.
 */
package app.sessions;

public final class IntSlot extends Slot {
	public IntSlot(int type) {
		super(type);
	}
}
