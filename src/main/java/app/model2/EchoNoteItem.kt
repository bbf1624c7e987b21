package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Items nest through children, and the type sets no depth limit. text and sourceIds are required.
 */
@Serializable public data class EchoNoteItem(
	val lead: String? = null,
	val text: String, val sourceIds: List<String>,
	val children: List<EchoNoteItem> = emptyList(),
	val widget: JsonElement? = null) {
    companion object {
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            // children nest EchoNoteItem itself: the plugin serializer builds its descriptor lazily,
            // so EchoNoteItemSerializer's descriptor can be built from this entry without recursing.
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoNoteItem.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { JsonElement.serializer() }
        )
    }
}
