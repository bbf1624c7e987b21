package app.intelligence

import java.time.Instant
import java.time.ZoneId
import kotlinx.serialization.Serializable

@Serializable
data class TimeSpan(val value: Int, val unit: DurationUnit) {
    /**
     * Works on local calendar fields in the system zone. One MONTH before March 31 is the last day
     * of February, and a DAY across a DST change can be 23 or 25 hours.
     */
    fun subtractFrom(instant: Instant): Instant {
        val zone = ZoneId.systemDefault()
        val value = value
        val zoned = instant.atZone(zone)
        val subtracted = when (unit) {
            DurationUnit.DAY -> zoned.minusDays(value.toLong())
            DurationUnit.MONTH -> zoned.minusMonths(value.toLong())
            DurationUnit.YEAR -> zoned.minusYears(value.toLong())
        }
        return subtracted.toInstant()
    }
}
