/*
 * Serializable run of a scheduled task; taskId may be null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ScheduledTaskRun(
  val id: String,
  val taskId: String?,
  val scheduledAt: String,
  val createdAt: String,
  val status: String,
)
