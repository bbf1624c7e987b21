/*
 * Serializable result of researching a profile: a status string, optional headline and summary,
 * lists of facts, suggestions and sources that default to empty, and timestamps kept as strings.
 * The companion holds lazily built serializers, one per property in declaration order. toStatus
 * turns the status string into a TaskStatus.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class ProfileResearch(
  val status: String = "none", // none | pending | running | completed | failed
  val found: Boolean? = null,
  val headline: String? = null,
  val summary: String? = null,
  val facts: List<ProfileResearchFact> = emptyList(),
  val suggestions: List<ProfileResearchSuggestion> = emptyList(),
  val sources: List<ProfileResearchSource> = emptyList(),
  val feedPostId: String? = null,
  val requestedAt: String? = null,
  val completedAt: String? = null,
) {
    companion object {
        /**
         * Ten entries, matching the ten properties by position. PUBLICATION mode lets racing
         * threads each build a serializer, but every caller then sees the first value stored.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Boolean.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileResearchFactSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileResearchSuggestionSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ProfileResearchSourceSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() }
        )
    }

  /**
   * Matching is exact and case-sensitive: "none", a missing status and any unknown or differently
   * cased value such as "Completed" all map to NONE.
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
