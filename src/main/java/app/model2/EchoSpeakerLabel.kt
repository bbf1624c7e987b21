/*
 * Serializable speaker label; only speaker is required, and the other fields default when absent.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoSpeakerLabel(
		@JvmField val speaker: String,
		val nameId: String? = null,
		val name: String? = null,
		val displayName: String? = null,
		val sample: String = "",
		val suggestion: app.model2.EchoSpeakerSuggestion? = null,
)
