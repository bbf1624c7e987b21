/*
 * Converts between Instant values and text. It parses full ISO timestamps and year-month-day
 * strings, and formats instants as zero-padded day, local-minute or UTC-second strings. All
 * formatting uses Locale.ROOT, so the digits do not change with the device locale.
 */
package app.intelligence

import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Parses and formats ISO-8601 / day dates for the intelligence layer. */
object DateTimes {
    /**
     * Tries Instant.parse first, then falls back to OffsetDateTime.parse for strings with a
     * numeric offset such as +02:00. It returns null if both attempts throw.
     */
    fun parseInstant(string: String): Instant? {
        try {
            // Fast path: UTC ISO format.
            return Instant.parse(string)
        } catch (_: Exception) {}
        return try {
            OffsetDateTime.parse(string).toInstant()
        } catch (_: Exception) {
            null
        }
    }

    fun parseDay(day: String, timeZone: ZoneId): Instant? {
        // mapNotNull drops parts that are not numbers, so any such part makes the size check fail.
        val parts = day.split("-").mapNotNull { component ->
            component.toIntOrNull()
        }
        if (parts.size != 3) return null
        return try {
            // LocalDate.of throws on an out-of-range month or day, which gives null. A valid day
            // maps to its midnight in timeZone.
            LocalDate.of(parts[0], parts[1], parts[2]).atStartOfDay(timeZone).toInstant()
        } catch (_: Exception) {
            null
        }
    }

    /** Formats an instant as a calendar day in `id`. */
    fun formatDate(date: Instant, id: ZoneId?): String {
        val time = date.atZone(id)
        return String.format(
            Locale.ROOT, "%04d-%02d-%02d", time.year, time.monthValue, time.dayOfMonth,
        )
    }

    /** Formats a calendar day and local minute. */
    fun formatDateTime(date: Instant, timeZone: ZoneId): String {
        val time = date.atZone(timeZone)
        return String.format(
            Locale.ROOT,
            "%04d-%02d-%02dT%02d:%02d",
            time.year, time.monthValue, time.dayOfMonth, time.hour, time.minute,
        )
    }

    /** Current instant formatted in UTC. */
    fun nowUtc(): String = formatUtc(Instant.now())

    fun formatUtc(date: Instant): String {
        val instant = date.truncatedTo(ChronoUnit.SECONDS)
        return utcFormatter.format(instant)
    }

    /**
     * The formatter needs the UTC zone, because an Instant has no calendar fields to format
     * without one.
     */
    private val utcFormatter = DateTimeFormatter
        .ofPattern("uuuu-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
        .withZone(ZoneOffset.UTC)
}
