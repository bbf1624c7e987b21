/*
 * Serializable recovery item tied to a conversation, message and device; every field is required
 * except submissionId, which defaults to null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRecovery(
    val id: String,
    val conversationId: String,
    val messageId: String,
    val deviceId: String,
    val toolName: String,
    val title: String,
    val detail: String,
    val status: String,
    val createdAt: String,
    val expiresAt: String,
    val submissionId: String? = null,
)
