/*
 * Serializable holder for one role string, which must be present when decoding.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ConversationAccess(
  val role: String
) {
  companion object
}
