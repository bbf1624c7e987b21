/*
 * Serializable set of four task identifiers, all required when decoding.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class TaskReceipt(
    val taskId: String,
    val conversationId: String,
    val messageId: String,
    val submissionId: String,
) { companion object }
