/*
 * Serializable receipt pairing message and submission ids with text; all required.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class VoiceMessageReceipt(
    val messageId: String,
    val submissionId: String,
    val text: String,
)
