package app.model2

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Schedules decode only through a contextual serializer for Any in the format's module.
 */
@Serializable
internal data class ScheduledTasksResponse(
    val schedules: List<@Contextual Any?>
)
