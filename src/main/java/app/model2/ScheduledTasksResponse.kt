package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * schedules has no default, so input without it fails to decode.
 */
@Serializable(with = ScheduledTasksResponseSerializer::class)
internal data class ScheduledTasksResponse(
    val schedules: List<TaskSummary>
) {
    companion object {
        /** The element serializers by index, built on first use. */
        val serializers: Array<Lazy<KSerializer<List<TaskSummary>>>> =
            arrayOf(lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(TaskSummarySerializer) })
    }
}
