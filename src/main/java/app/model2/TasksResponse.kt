/*
 * Serializable wrapper whose single tasks list is required in the input.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class TasksResponse(
  val tasks: List<TaskSummary>,
)
