package app.model2

import kotlinx.serialization.Serializable

/**
 * Only revision is required, so input lacking the other fields still decodes.
 */
@Serializable
data class EchoSpeakerLabels(
    val revision: Int,
    val passRevision: Int = 0,
    val items: List<DiarizedSpeakerLabel> = emptyList(),
    val questions: List<DiarizedSpeakerQuestion> = emptyList(),
)
