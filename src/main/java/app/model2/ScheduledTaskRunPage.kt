/*
 * Serializable page of runs; nextCursor is nullable but has no default value.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ScheduledTaskRunPage(
    val runs: List<ScheduledTaskRun>,
    val nextCursor: String?
)
