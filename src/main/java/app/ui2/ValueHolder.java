package app.ui2;

// Mutable holder for a single value.

public final class ValueHolder {
    /**
     * This is a plain, unsynchronized field that stays null until assigned.
     */
    public Object value;
}
