/*
 * Immutable transcript event holding the next segment number. Two Done events are equal exactly
 * when nextSeg matches, and the hash code is Integer.hashCode of it, which is the value itself.
 */
package app.data;

import app.model2.StringUtils;

public final class Done implements TranscriptEvent {
    public final int nextSeg;

    public Done(int nextSeg) {
        this.nextSeg = nextSeg;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Done)) {
            return false;
        } else {
            Done record = (Done) object;
            return this.nextSeg == record.nextSeg;
        }
    }

    public final int hashCode() {
        return Integer.hashCode(this.nextSeg);
    }

    public final String toString() {
        return StringUtils.surroundInt(nextSeg, "Done(nextSeg=", ")");
    }
}
