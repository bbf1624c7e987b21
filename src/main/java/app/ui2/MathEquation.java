/*
 * Immutable value type for an equation: equals compares all four fields, hashCode draws on the
 * same four, and toString lists them in declaration order.
 */
package app.ui2;

// Equation with its original text, body and display/complete flags.

public final class MathEquation {
    public final String original;
    public final String body;
    public final boolean display;
    public final boolean complete;

    public MathEquation(String original, String body, boolean display, boolean complete) {
        this.original = original;
        this.body = body;
        this.display = display;
        this.complete = complete;
    }

    @Override
    public String toString() {
        return "MathEquation(original=" + original + ", body=" + body
                + ", display=" + display + ", complete=" + complete + ')';
    }

    @Override
    public int hashCode() {
        // original and body must be non-null, since hashCode and equals call methods on them
        // directly; equal instances get equal hashes because both methods read the same fields.
        int result = com.google.android.gms.internal.mlkit_vision_text_common.a_2.f(
                com.google.android.gms.internal.mlkit_vision_text_common.a_2.d(original.hashCode() * 31, 31, body),
                31, display);
        return Boolean.hashCode(complete) + result;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        // A null argument fails this check and yields false.
        if (!(that instanceof MathEquation)) return false;
        var other = (MathEquation) that;
        return this.original.equals(other.original)
                && this.body.equals(other.body)
                && this.display == other.display
                && this.complete == other.complete;
    }
}
