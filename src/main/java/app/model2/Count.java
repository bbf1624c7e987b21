/*
 * Wraps one int as a Metric with value equality. Its hash is the int itself, so Count(5) hashes to
 * 5.
 */
package app.model2;

public final class Count implements Metric {
    public final int count;

    public Count(int count) {
        this.count = count;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Count) && this.count == ((Count) obj).count;
        }
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    public final String toString() {
        return "Count(count=" + this.count + ")";
    }
}
