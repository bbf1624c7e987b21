/*
 * Serializable call record; apps falls back to 0 when the input omits it.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class CallState(
    val startedAt: String,
    val apps: Int = 0
)
