/*
 * Serializable page of briefs, where nextCursor defaults to null and may be absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class BriefPage(
  val briefs: List<Brief>,
  val nextCursor: String? = null
) {
  companion object
}
