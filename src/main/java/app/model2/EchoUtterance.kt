/*
 * Serializable utterance: id, optional speaker, integer start and end times, and text.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoUtterance(
    val id: String,
    val speaker: String? = null,
    val startMs: Int,
    val endMs: Int,
    val text: String,
)
