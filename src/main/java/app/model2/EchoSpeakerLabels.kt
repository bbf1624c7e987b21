package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Only revision is required, so input lacking the other fields still decodes.
 */
@Serializable
data class EchoSpeakerLabels(
    val revision: Int,
    val passRevision: Int = 0,
    val items: List<DiarizedSpeakerLabel> = emptyList(),
    val questions: List<DiarizedSpeakerQuestion> = emptyList(),
) {
    companion object {
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(DiarizedSpeakerLabel.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(DiarizedSpeakerQuestion.serializer()) }
        )
    }
}
