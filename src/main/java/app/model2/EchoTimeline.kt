package app.model2

import kotlinx.serialization.Serializable

/**
 * Neither field declares a default, so both must be present when decoding.
 */
@Serializable
data class EchoTimeline(
    val timeZone: String,
    val days: List<DayMonthMatch>,
)
