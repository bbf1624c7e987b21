/*
 * Session event tagged "complete" that carries one timestamp, at. The tag returned by type() is
 * fixed, and equality and hashing depend only on at.
 */
package app.data;

import app.model2.StringUtils;

public final class CompleteEvent extends SessionEvent {
    public final long at;

    public CompleteEvent(long at) {
        this.at = at;
    }

    public final String type() {
        return "complete";
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof CompleteEvent)) {
            return false;
        } else {
            CompleteEvent record = (CompleteEvent) object;
            return this.at == record.at;
        }
    }

    public final int hashCode() {
        return Long.hashCode(this.at);
    }

    public final String toString() {
        return StringUtils.surroundLong(at, "Complete(at=", ")");
    }
}
