package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * What running one device invocation on the phone gave, sent back inside a NativeDeviceReceipt:
 * status "succeeded" with the tool's output (trimmed to the size limit by the native bridge), or
 * "failed" with an error code such as "native_output_too_large".
 */
@Serializable(with = DeviceResultSerializer::class)
data class DeviceResult(
    val status: String,
    val output: JsonObject? = null,
    val error: String? = null,
)
