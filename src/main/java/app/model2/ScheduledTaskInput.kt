/*
 * Serializable description of a scheduled task, which is enabled unless told otherwise.
 */
package app.model2

import kotlinx.serialization.Serializable as f_2

@f_2
data class ScheduledTaskInput(
    val title: String,
    val goal: String,
    val action: String,
    val schedule: TaskSchedule,
    val enabled: Boolean = true
)
