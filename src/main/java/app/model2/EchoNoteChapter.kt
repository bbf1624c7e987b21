/*
 * A serializable chapter holding a heading, start and end strings and a list of items. It can
 * convert those items into a list of EchoNoteItem.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class EchoNoteChapter(
    val heading: String,
    val startedAt: String,
    val endedAt: String,
    val items: List<EchoNoteChapterItem> = emptyList()
) {
    companion object {
        /**
         * Serializers are listed in property order and built lazily. PUBLICATION mode allows
         * concurrent initialization but keeps only one result.
         */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoNoteChapterItemSerializer) }
        )
    }

    /**
     * The list is preallocated to items.size, and each chapter item's fields are copied into a new
     * EchoNoteItem.
     */
    fun toItems(): ArrayList<EchoNoteItem> =
        items.mapTo(ArrayList(items.size)) { EchoNoteItem(it.lead, it.text, it.sourceIds, it.children, it.widget) }
}
