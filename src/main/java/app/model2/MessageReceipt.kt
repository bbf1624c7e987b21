/*
 * Serializable pair linking a message id to its submission id.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MessageReceipt(
  val messageId: String,
  val submissionId: String,
)
