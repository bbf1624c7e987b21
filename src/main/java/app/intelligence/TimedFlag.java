/*
 * Pairs an instant with a flag that records whether its mention gave a time of day.
 */
package app.intelligence;

import java.time.Instant;

public final class TimedFlag {
    public final boolean hasTime;
    public final Instant timestamp;

    public TimedFlag(Instant timestamp, boolean hasTime, int mask) {
        this.timestamp = timestamp;
        this.hasTime = hasTime;
    }
}
