/*
 * Holds one chapter of a note: optional lead text, the text itself, its source ids, nested items,
 * start and end times, and an optional JSON widget. The companion keeps lazily built element
 * serializers. Equality and hashing cover all seven fields.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
public class EchoNoteChapterItem(
    public val lead: String? = null,
    public val text: String,
    public val sourceIds: List<String>,
    public val children: List<EchoNoteItem> = emptyList(),
    public val startedAt: String,
    public val endedAt: String,
    public val widget: JsonElement? = null,
) {
    companion object {
        /**
         * Entries follow the constructor order lead, text, sourceIds, children, startedAt,
         * endedAt, widget. PUBLICATION mode lets concurrent threads each build a serializer, but
         * every caller then sees one single published value.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoNoteItemSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { JsonElement.serializer() }
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EchoNoteChapterItem) return false
        if (lead != other.lead) return false
        if (text != other.text) return false
        if (sourceIds != other.sourceIds) return false
        // Lists are compared element by element, so children must match in order and rely on
        // EchoNoteItem's own equality.
        if (children != other.children) return false
        if (startedAt != other.startedAt) return false
        if (endedAt != other.endedAt) return false
        if (widget != other.widget) return false
        return true
    }
    
    override fun hashCode(): Int {
        // A null lead adds 0, so a missing lead and no other difference still hash the same each
        // time.
        var result = lead?.hashCode() ?: 0
        result = 31 * result + text.hashCode()
        result = 31 * result + sourceIds.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + startedAt.hashCode()
        result = 31 * result + endedAt.hashCode()
        // A null widget contributes 0 to the hash in the same way.
        result = 31 * result + (widget?.hashCode() ?: 0)
        return result
    }
    
    override fun toString(): String = "EchoNoteChapterItem(lead=$lead, text=$text, sourceIds=$sourceIds, children=$children, startedAt=$startedAt, endedAt=$endedAt, widget=$widget)"
}
