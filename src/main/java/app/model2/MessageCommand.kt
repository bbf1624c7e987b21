package app.model2

import kotlinx.serialization.Serializable

/**
 * Body of a sent message. A [sticker] message carries no attachments, so [attachmentIds] must be
 * empty when [sticker] is set.
 */
@Serializable
internal data class MessageCommand(
  val clientMessageId: String,
  val text: String,
  val clientContext: ClientContext? = null,
  val attachmentIds: List<String> = emptyList(),
  val steer: Boolean = false,
  val sticker: String? = null,
) {
  init {
    // A sticker must be non-blank, at most 256 chars, and rules out any attachment.
    require(sticker == null || (sticker.isNotBlank() && sticker.length <= 256 && attachmentIds.isEmpty()))
    require(clientMessageId.isNotBlank() && clientMessageId.length <= 256 && '\u0000' !in clientMessageId)
    // Blank text needs attachments, so a sticker message must carry non-blank text.
    require((text.isNotBlank() || attachmentIds.isNotEmpty()) && text.length <= 32768 && '\u0000' !in text)
  }
}
