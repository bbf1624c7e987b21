/*
 * Serializable scheduled task; author uses the key "by" and defaults to null when absent.
 */
package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class ScheduledTask(
  val id: String, val title: String, val goal: String, val action: String,
  val schedule: TaskSchedule, val enabled: Boolean, val revision: String,
  val nextRunAt: String?, val createdAt: String, val updatedAt: String,
  @SerialName("by")
  val author: MessageAuthor? = null,
) {
  fun isEnabled(): Boolean = enabled

  /**
   * True only for the exact lowercase string notify.
   */
  fun isNotifyAction(): Boolean = action == "notify"
}
