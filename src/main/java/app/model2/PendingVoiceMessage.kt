package app.model2

import kotlinx.serialization.Serializable

/**
 * A voice message waiting in the outbox: the account it is sent for and its command, with the
 * device and the local files it came from. accountId and command are required.
 */
@Serializable
internal data class PendingVoiceMessage(
    val accountId: String,
    val command: VoiceMessageCommand,
    val deviceId: String? = null,
    val files: List<String> = emptyList(),
)
