/*
 * Immutable transcript event holding one long value, maxMs. Equality compares only that value and
 * hashCode is Long.hashCode of it, so equal events hash alike.
 */
package app.data;

import app.model2.StringUtils;

public final class Ready implements TranscriptEvent {
    public final long maxMs;

    public Ready(long maxMs) {
        this.maxMs = maxMs;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Ready)) {
            return false;
        } else {
            Ready record = (Ready) object;
            return this.maxMs == record.maxMs;
        }
    }

    public final int hashCode() {
        return Long.hashCode(this.maxMs);
    }

    public final String toString() {
        return StringUtils.surroundLong(maxMs, "Ready(maxMs=", ")");
    }
}
