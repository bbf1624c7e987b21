package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A [DeviceRecovery] together with the `messageId` / `submissionId` it continues. */
@Serializable
@SerialName("ai.impo.client.DeviceRecoveryContinuation")
internal data class DeviceRecoveryContinuation(
    val recovery: DeviceRecovery,
    val messageId: String,
    val submissionId: String,
)
