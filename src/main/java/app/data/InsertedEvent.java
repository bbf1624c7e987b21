/*
 * Session event tagged "inserted" with one timestamp. equals accepts only another InsertedEvent
 * with the same at, and hashCode follows from at alone.
 */
package app.data;

import app.model2.StringUtils;

public final class InsertedEvent extends SessionEvent {
    public final long at;

    public InsertedEvent(long at) {
        this.at = at;
    }

    /**
     * The returned tag is the same for every instance and is not part of equals.
     */
    public final String type() {
        return "inserted";
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof InsertedEvent)) {
            return false;
        } else {
            InsertedEvent record = (InsertedEvent) object;
            return this.at == record.at;
        }
    }

    public final int hashCode() {
        return Long.hashCode(this.at);
    }

    public final String toString() {
        return StringUtils.surroundLong(at, "Inserted(at=", ")");
    }
}
