package com.google.android.gms.internal.mlkit_vision_text_common;

/**
 * R8's outlined helpers for the project's data-class hashCode and toString code (it placed them in
 * this package). A hash step adds the next field's hash to the running result and multiplies by
 * the factor, so d(d(a * 31, 31, b), 31, c) gives ((a * 31 + b) * 31 + c) * 31.
 */
public final class a_2 {
    private a_2() {
    }

    /** Hash step for an int field; the field comes first here. */
    public static int A(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    /** Hash step for a long field. */
    public static int c(int result, int factor, long value) {
        return (result + Long.hashCode(value)) * factor;
    }

    /** Hash step for an object field; the field must not be null. */
    public static int d(int result, int factor, Object value) {
        return (result + value.hashCode()) * factor;
    }

    /** Hash step for a boolean field. */
    public static int f(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    /** Joins three strings, e.g. for an exception message. */
    public static String h(String first, String second, String third) {
        return first + second + third;
    }

    /** Ends a toString: appends the last boolean field and the closing text. */
    public static String p(StringBuilder builder, boolean value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
