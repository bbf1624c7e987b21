/*
 * Tagged value holding a single count, equal and hashed by that count alone.
 */
package app.model2;

public final class SharedCount implements Tagged {
    public final int count;

    public SharedCount(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SharedCount)) {
            return false;
        }
        return this.count == ((SharedCount) other).count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        // The text uses the label Shared rather than the class name, so a count of 2 prints
        // Shared(count=2).
        return "Shared(count=" + this.count + ")";
    }
}
