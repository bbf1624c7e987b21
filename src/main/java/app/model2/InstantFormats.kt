/*
 * Formats Instants as UTC text with milliseconds and a literal Z suffix. It parses text back,
 * returning null for null, blank or unparsable input instead of throwing.
 */
package app.model2

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object InstantFormats {
    val FORMATTER = DateTimeFormatter
        .ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        .withZone(ZoneOffset.UTC)
    fun parseInstant(value: String?): Instant? {
        val raw = value?.trim()?.takeIf(String::isNotEmpty)?.toString() ?: return null
        return runCatching {
            OffsetDateTime.parse(raw, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
        }.getOrElse {
            // If the offset-date-time parse fails, Instant.parse is tried next.
            runCatching { Instant.parse(raw) }.getOrNull()
        }
    }

    fun formatInstant(value: Instant): String =
        FORMATTER.format(value)
}
