package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * One day of the echo timeline: its date and the ids of the sessions recorded on it. Both are
 * required.
 */
@Serializable(with = EchoTimelineDaySerializer::class)
data class EchoTimelineDay(
    val date: String,
    val ids: List<String>,
) {
    companion object {
        /** Serializers by element index; the serializer reads entry 1 for ids. */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
        )
    }
}
