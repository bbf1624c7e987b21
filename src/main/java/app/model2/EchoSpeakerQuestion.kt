package app.model2

import kotlinx.serialization.Serializable

/**
 * Input without owner decodes with owner = false.
 */
@Serializable
data class EchoSpeakerQuestion(
    @JvmField val speaker: String,
    @JvmField val name: String,
    val sample: String,
    val owner: Boolean = false,
)
