/*
 * Holds one device result with its account, invocation, tool name and input hash, serialized by
 * NativeDeviceReceiptSerializer.
 */
package app.rewind

import app.model2.DeviceResult
import kotlinx.serialization.Serializable

@Serializable(with = NativeDeviceReceiptSerializer::class)
data class NativeDeviceReceipt(
    val accountId: String,
    val invocationId: String,
    val toolName: String,
    val inputHash: String,
    val result: DeviceResult,
)
