/*
 * Serializable note record: id, status, title and the three timestamps have no defaults and must
 * be supplied, while sessionId, summary, document and sources may be left out.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class EchoNote(
    val id: String,
    val sessionId: String? = null,
    val status: String,
    val title: String,
    val summary: String? = null,
    val startedAt: String,
    val endedAt: String,
    val updatedAt: String,
    val document: EchoNoteDocument? = null,
    val sources: List<EchoNoteSource> = emptyList(),
) {
    /**
     * The companion holds ten lazy serializers, one per constructor field in declaration order.
     * Entry 8 serializes the document and entry 9 the sources list, built from
     * EchoNoteSourceSerializer directly. PUBLICATION mode lets concurrent first reads race, and
     * one result is kept.
     */
    companion object {
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { EchoNoteDocument.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoNoteSourceSerializer) }
        )
    }
}
