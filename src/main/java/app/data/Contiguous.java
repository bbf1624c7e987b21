/*
 * Immutable pair of an end time in milliseconds and a segment number, compared field by field.
 */
package app.data;

public final class Contiguous {
    public final long endMs;
    public final int nextSeg;

    public Contiguous(long endMs, int nextSeg) {
        this.endMs = endMs;
        this.nextSeg = nextSeg;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Contiguous)) {
            return false;
        } else {
            Contiguous record = (Contiguous) object;
            // Either field differing makes the pair unequal.
            if (this.endMs != record.endMs) {
                return false;
            }
            return this.nextSeg == record.nextSeg;
        }
    }

    public final int hashCode() {
        // For endMs=5, nextSeg=2: Long.hashCode(5) is 5, so the hash is 5*31+2 = 157.
        int result = Long.hashCode(this.endMs);
        return result * 31 + Integer.hashCode(this.nextSeg);
    }

    public final String toString() {
        return "Contiguous(endMs=" + this.endMs + ", nextSeg=" + this.nextSeg + ")";
    }
}
