/*
 * Serializable status with an optional URL and headers, both defaulting to empty.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class AttachmentUploadTicket(
  val status: String,
  val url: String? = null,
  val headers: Map<String, String> = emptyMap(),
)
