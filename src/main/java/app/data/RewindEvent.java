/*
 * Session event tagged "rewind" that carries a segment number, nextSeg. It is equal only to
 * another RewindEvent with the same nextSeg, and that value is also its hash code.
 */
package app.data;

import app.model2.StringUtils;

public final class RewindEvent extends SessionEvent {
    public final int nextSeg;

    public RewindEvent(int nextSeg) {
        this.nextSeg = nextSeg;
    }

    /**
     * The tag comes from the class, not the field, so every rewind reports the same string.
     */
    public final String type() {
        return "rewind";
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof RewindEvent)) {
            return false;
        } else {
            RewindEvent record = (RewindEvent) object;
            return this.nextSeg == record.nextSeg;
        }
    }

    public final int hashCode() {
        return Integer.hashCode(this.nextSeg);
    }

    public final String toString() {
        return StringUtils.surroundInt(nextSeg, "Rewind(nextSeg=", ")");
    }
}
