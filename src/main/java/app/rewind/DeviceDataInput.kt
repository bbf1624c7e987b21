/*
 * Holds a requested time window with its zone, a limit and metric names, tests whether a reading's
 * range falls in the window, and formats instants as zoned timestamps.
 */
package app.rewind

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

data class DeviceDataInput(
    val start: Instant,
    val end: Instant,
    val timeZone: String,
    val limit: Int = 50,
    val metrics: List<String> = listOf(),
) {
    // A zero-length range counts when its instant lies in [start, end); otherwise the
    // ranges must overlap.
    fun overlaps(start: Instant, end: Instant): Boolean =
        !end.isBefore(start) && (if (end == start) start >= this.start && start < this.end
        else start < this.end && end > this.start)

    /**
     * The offset prints as Z for UTC, otherwise like +02:00; an unknown zone name makes
     * `ZoneId.of` throw.
     */
    fun formatInstant(instant: Instant): String =
        FORMATTER.format(OffsetDateTime.ofInstant(instant, ZoneId.of(timeZone)))

    companion object {
        val FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    }
}
