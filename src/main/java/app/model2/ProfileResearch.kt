package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResearch(
  val status: String = "none", // none | pending | running | completed | failed
  val found: Boolean? = null,
  val headline: String? = null,
  val summary: String? = null,
  val facts: List<String> = emptyList(),
  val suggestions: List<String> = emptyList(),
  val sources: List<String> = emptyList(),
  val feedPostId: String? = null,
  val requestedAt: String? = null,
  val completedAt: String? = null,
) {
  /**
   * Any other string, including a different case such as "Completed", maps to NONE.
   */
  val toStatus: TaskStatus
    get() = when (status) {
      "pending" -> TaskStatus.PENDING
      "running" -> TaskStatus.RUNNING
      "completed" -> TaskStatus.COMPLETED
      "failed" -> TaskStatus.FAILED
      else -> TaskStatus.NONE
    }
}
