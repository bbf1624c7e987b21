/*
 * Serializable response holding a single status string.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(
    val status: String,
)
