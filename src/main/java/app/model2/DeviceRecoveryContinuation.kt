package app.model2

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires all three.
 */
@Serializable
data class DeviceRecoveryContinuation(
    val recovery: DeviceRecovery,
    val messageId: String,
    val submissionId: String,
)
