package app.model2

import kotlinx.serialization.Serializable

/**
 * Invocations arrive as plain strings, and the list is required.
 */
@Serializable
data class InvocationsResponse(
    val invocations: List<String>
)
