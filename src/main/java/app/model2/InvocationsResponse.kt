package app.model2

import kotlinx.serialization.Serializable

/**
 * Invocations arrive as DeviceInvocation objects, and the list is required.
 */
@Serializable(with = InvocationsResponseSerializer::class)
data class InvocationsResponse(
    val invocations: List<DeviceInvocation>
)
