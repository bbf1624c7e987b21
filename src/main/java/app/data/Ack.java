/*
 * Immutable transcript event holding one millisecond count. Equality and hashing use only ms, so
 * two instances built from the same value compare equal and land in the same hash bucket.
 */
package app.data;

import app.model2.StringUtils;

public final class Ack implements TranscriptEvent {
    public final long ms;

    public Ack(long ms) {
        this.ms = ms;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Ack)) {
            return false;
        } else {
            Ack record = (Ack) object;
            return this.ms == record.ms;
        }
    }

    public final int hashCode() {
        return Long.hashCode(this.ms);
    }

    public final String toString() {
        return StringUtils.surroundLong(ms, "Ack(ms=", ")");
    }
}
