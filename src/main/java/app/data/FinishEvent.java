/*
 * Session event tagged "finish" that carries an end position in milliseconds and a second
 * timestamp, at. Both fields take part in equality and hashing.
 */
package app.data;

import app.model2.StringUtils;

public final class FinishEvent extends SessionEvent {
    public final long endMs;

    public final long at;

    public FinishEvent(long endMs, long at) {
        this.endMs = endMs;
        this.at = at;
    }

    public final String type() {
        return "finish";
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof FinishEvent)) {
            return false;
        } else {
            FinishEvent record = (FinishEvent) object;
            if (this.endMs != record.endMs) {
                return false;
            }
            return this.at == record.at;
        }
    }

    public final int hashCode() {
        int result = Long.hashCode(this.endMs);
        // For endMs=1, at=2 the hash is 1*31+2 = 33. Swapping the values gives 2*31+1 = 63, so
        // field order matters.
        return result * 31 + Long.hashCode(this.at);
    }

    public final String toString() {
        StringBuilder builder = StringUtils.startBuilder(this.endMs, "Finish(endMs=", ", at=");
        return StringUtils.finishBuilder(this.at, ")", builder);
    }
}
