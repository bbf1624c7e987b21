package datahelpers;

/**
 * R8's outlined helpers for the project's data-class hashCode and toString code.
 */
public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    /** Hash step for a double field: adds its hash to result, then multiplies by factor. */
    public static int hashDouble(double value, int result, int factor) {
        return (result + Double.hashCode(value)) * factor;
    }

    /** Appends the text before a double field, the field, and the text before the next one. */
    public static void appendDouble(StringBuilder builder, String before, double value, String after) {
        builder.append(before);
        builder.append(value);
        builder.append(after);
    }
}
