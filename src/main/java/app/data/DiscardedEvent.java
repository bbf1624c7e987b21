/*
 * Session event tagged "discarded" with one timestamp. Equality and hashing depend only on at, and
 * only another DiscardedEvent can be equal.
 */
package app.data;

import app.model2.StringUtils;

public final class DiscardedEvent extends SessionEvent {
    public final long at;

    public DiscardedEvent(long at) {
        this.at = at;
    }

    public final String type() {
        return "discarded";
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof DiscardedEvent)) {
            return false;
        } else {
            DiscardedEvent record = (DiscardedEvent) object;
            return this.at == record.at;
        }
    }

    /**
     * Matches equals, since equal timestamps give equal hashes.
     */
    public final int hashCode() {
        return Long.hashCode(this.at);
    }

    public final String toString() {
        return StringUtils.surroundLong(at, "Discarded(at=", ")");
    }
}
