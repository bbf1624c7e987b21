/*
 * A serializable record of speaker labels and questions with two revision counters, whose
 * companion keeps lazily built serializers for the four properties.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class EchoSpeakerLabels(
    val revision: Int,
    val passRevision: Int = 0,
    val items: List<EchoSpeakerLabel> = emptyList(),
    val questions: List<EchoSpeakerQuestion> = emptyList(),
) {
    companion object {
        /**
         * Entries follow property order (revision, passRevision, items, questions). Questions use
         * EchoSpeakerQuestionSerializer explicitly. PUBLICATION mode lets racing threads each
         * build a serializer and keeps the first one published.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { Int.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoSpeakerLabel.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoSpeakerQuestionSerializer) }
        )
    }
}
