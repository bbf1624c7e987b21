package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A [DeviceRecovery] together with the `messageId` / `submissionId` it continues.
 * No field has a default, so decoding requires all three.
 */
@Serializable
@SerialName("ai.impo.client.DeviceRecoveryContinuation")
data class DeviceRecoveryContinuation(
    val recovery: DeviceRecovery,
    val messageId: String,
    val submissionId: String,
)
