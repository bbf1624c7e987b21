/*
 * Session value made of start and end instants and a transcript list; equals, hashCode and
 * toString all cover the three fields.
 */
package app.model2;

import java.time.Instant;
import java.util.ArrayList;

public final class LiveSession implements Session {
    public final Instant endedAt;
    public final Instant startedAt;
    /**
     * Kept as passed, not copied, so edits to the caller's list change equality and hash.
     */
    public final ArrayList transcript;

    public LiveSession(Instant startedAt, Instant endedAt, ArrayList transcript) {
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.transcript = transcript;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LiveSession)) {
                return false;
            }
            LiveSession liveSession = (LiveSession) obj;
            // Fields must be non-null, since equals is called on each of them directly.
            if (!this.startedAt.equals(liveSession.startedAt) || !this.endedAt.equals(liveSession.endedAt) || !this.transcript.equals(liveSession.transcript)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Combines as (startedAt*31 + endedAt)*31 + the transcript hash.
        return this.transcript.hashCode() + (this.startedAt.hashCode() * 31 + this.endedAt.hashCode()) * 31;
    }

    public final String toString() {
        return "LiveSession(startedAt=" + this.startedAt + ", endedAt=" + this.endedAt + ", transcript=" + this.transcript + ")";
    }
}
