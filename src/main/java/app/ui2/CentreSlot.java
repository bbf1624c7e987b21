/*
 * Immutable value that pairs a maximum width with a centre flag, and derives its equality, hash
 * and text form from those two fields.
 */
package app.ui2;

public final class CentreSlot {
    public final boolean onCentre;
    public final int maxWidth;

    public CentreSlot(int maxWidth, boolean onCentre) {
        this.maxWidth = maxWidth;
        this.onCentre = onCentre;
    }

    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof CentreSlot)) return false;
        CentreSlot other = (CentreSlot) that;
        return this.maxWidth == other.maxWidth && this.onCentre == other.onCentre;
    }

    public int hashCode() {
        int result = Integer.hashCode(this.maxWidth);
        // The hash is 31 * hash(maxWidth) + hash(onCentre), so maxWidth 10 with onCentre true
        // gives 310 + 1231 = 1541.
        return result * 31 + Boolean.hashCode(this.onCentre);
    }

    public String toString() {
        return "CentreSlot(maxWidth=" + this.maxWidth + ", onCentre=" + this.onCentre + ")";
    }
}
