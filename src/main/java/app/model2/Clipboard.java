/*
 * A value type wrapping one long stamp; two instances are equal when their stamps match, and
 * hashCode uses Long.hashCode so it agrees with that equality.
 */
package app.model2;

public final class Clipboard implements Tagged2 {
    public final long stamp;

    public Clipboard(long j) {
        this.stamp = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Clipboard)) {
            return false;
        }
        return this.stamp == ((Clipboard) obj).stamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.stamp);
    }

    @Override
    public final String toString() {
        return "Clipboard(stamp=" + this.stamp + ")";
    }
}
