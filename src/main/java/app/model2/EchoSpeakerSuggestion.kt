/*
 * Serializable pair of a suggested speaker name and the evidence for it.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoSpeakerSuggestion(
    @JvmField val name: String,
    val evidence: String,
) {
    companion object
}
