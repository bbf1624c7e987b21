/*
 * Immutable pair of a label string and the instant it belongs to.
 */
package app.intelligence;

import java.time.Instant;

public final class TimedLabel {
    public final String label;
    public final Instant timestamp;

    public TimedLabel(String label, Instant timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }
}
