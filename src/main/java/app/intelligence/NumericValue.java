/*
 * Converts an IntegerValue, RealValue or Text to Integer, Long or String, returning null for other
 * subclasses or values that do not convert.
 */
package app.intelligence;

public abstract class NumericValue {
    public final Integer asInt() {
        if (this instanceof IntegerValue) {
            return Integer.valueOf((int) ((IntegerValue) this).value);
        }
        if (this instanceof RealValue) {
            // The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
            return Integer.valueOf((int) ((RealValue) this).value);
        }
        if (this instanceof Text) {
            // toIntOrNull gives null for text like 12a or 99999999999 instead of throwing.
            return kotlin.text.StringsKt.toIntOrNull(((Text) this).value);
        }
        return null;
    }

    public final Long asLong() {
        if (this instanceof IntegerValue) {
            return Long.valueOf(((IntegerValue) this).value);
        }
        if (this instanceof RealValue) {
            return Long.valueOf((long) ((RealValue) this).value);
        }
        if (this instanceof Text) {
            return kotlin.text.StringsKt.toLongOrNull(((Text) this).value);
        }
        return null;
    }

    /**
     * Only Text and IntegerValue produce strings; a RealValue yields null.
     */
    public final String asString() {
        if (this instanceof Text) {
            return ((Text) this).value;
        }
        if (this instanceof IntegerValue) {
            return String.valueOf(((IntegerValue) this).value);
        }
        return null;
    }
}
