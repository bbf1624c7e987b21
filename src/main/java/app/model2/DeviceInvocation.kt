/*
 * Carries one tool invocation aimed at a device. input holds arbitrary JSON, and only ownerId may
 * be omitted.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement as b_2

@Serializable
data class DeviceInvocation(
    val invocationId: String,
    val toolCallId: String,
    val deviceId: String,
    val expiresAt: String,
    val toolName: String,
    val input: b_2,
    val ownerId: String? = null,
)
