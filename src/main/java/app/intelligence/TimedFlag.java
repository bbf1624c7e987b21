/*
 * Pairs an instant with a flag that records whether it has expired.
 */
package app.intelligence;

import java.time.Instant;

public final class TimedFlag {
    public final boolean expired;
    public final Instant timestamp;

    public TimedFlag(Instant timestamp, boolean expired, int mask) {
        this.timestamp = timestamp;
        this.expired = expired;
    }
}
