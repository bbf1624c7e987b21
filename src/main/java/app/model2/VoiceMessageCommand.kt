package app.model2

import kotlinx.serialization.Serializable

/**
 * A voice message to send: the recorded audio with its mime type, under the client's message id.
 * clientMessageId, audio and mimeType are required; an absent attachmentIds is empty and an absent
 * steer is false.
 */
@Serializable
internal data class VoiceMessageCommand(
    val clientMessageId: String,
    val audio: String,
    val mimeType: String,
    val clientContext: ClientContext? = null,
    val attachmentIds: List<String> = emptyList(),
    val steer: Boolean = false,
)
