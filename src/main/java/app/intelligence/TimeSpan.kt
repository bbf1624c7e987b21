package app.intelligence

import java.time.Instant
import java.time.ZoneId
import kotlinx.serialization.Serializable

@Serializable
data class TimeSpan(val value: Int, val unit: DurationUnit) {
    /**
     * Works on local calendar fields in the system zone. One month before March 31 is the last day
     * of February, and a day across a DST change can be 23 or 25 hours.
     */
    fun subtractFrom(instant: Instant): Instant {
        val zone = ZoneId.systemDefault()
        val value = value
        val zoned = instant.atZone(zone)
        val subtracted = when (unit) {
            DurationUnit.days -> zoned.minusDays(value.toLong())
            DurationUnit.months -> zoned.minusMonths(value.toLong())
            DurationUnit.years -> zoned.minusYears(value.toLong())
        }
        return subtracted.toInstant()
    }
}
