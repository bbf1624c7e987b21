/*
 * Builds display strings: a count-dependent reconnecting message and instants printed in ISO form
 * with exactly three fractional digits.
 */
package app.model2

import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder

object TextFormats {
    // ISO-8601 instant, always with three fractional digits
    val instantFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .appendInstant(3)
        .toFormatter()

    /**
     * Only a count of exactly 1 takes the singular. For example, 0 gives "0 connections need
     * reconnecting".
     */
    fun reconnectingMessage(count: Int): String {
        val verb = if (count == 1) "connection needs" else "connections need"
        return "$count $verb reconnecting"
    }

    /**
     * Reuses the shared formatter, which is immutable and so can be shared by all callers. Whole
     * seconds still print with .000.
     */
    fun formatInstant(instant: Instant): String {
        return instantFormatter.format(instant)
    }
}
