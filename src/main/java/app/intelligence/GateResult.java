/*
 * Immutable verdict pairing an isFood flag with a reason string, with equality and hashing over
 * both fields.
 */
package app.intelligence;

public final class GateResult {
    public final boolean isFood;
    public final String reason;

    public GateResult(boolean isFood, String reason) {
        this.isFood = isFood;
        this.reason = reason;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // reason must be non-null, since equals and hashCode both dereference it.
            return obj instanceof GateResult &&
                    isFood == ((GateResult) obj).isFood && reason.equals(((GateResult) obj).reason);
        }
        return true;
    }

    public final int hashCode() {
        // e.g. isFood true gives reason.hashCode() + 1231 * 31 = reason.hashCode() + 38161.
        return reason.hashCode() + (Boolean.hashCode(isFood) * 31);
    }

    public final String toString() {
        return "GateResult(isFood=" + isFood + ", reason=" + reason + ")";
    }
}
