/*
 * Serializable schedule that defaults to daily at 09:00 in the system time zone, which is read
 * when each instance is built.
 */
package app.model2

import java.time.ZoneId
import kotlinx.serialization.Serializable

@Serializable
data class TaskSchedule(
    val frequency: String = "daily", val timeZone: String = ZoneId.systemDefault().id,
    val runAt: String? = null, val time: String? = "09:00", val weekdays: List<String> = emptyList(),
)
