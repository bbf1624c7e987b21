/*
 * A serializable section with a heading and kind, plus optional items, table and paragraphs, which
 * displayItems merges into one list for display. The companion holds serializers created lazily,
 * one per constructor property, in property order.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
public data class EchoNoteSection(public val heading: String,
   public val kind: String,
   public val items: List<EchoNoteItem> = emptyList(),
   public val table: EchoNoteTable? = null,
   public val paragraphs: List<EchoNoteParagraph> = emptyList()
) {
    companion object {
        /**
         * With PUBLICATION mode, concurrent first accesses may each build a serializer, and the
         * first result stored is kept.
         */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoNoteItemSerializer) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { EchoNoteTableSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(EchoNoteParagraphSerializer) }
        )
    }


   // Without a table and without items, the paragraphs are shown as items.
   public val displayItems: List<EchoNoteItem>
      get() {
         // A table keeps items as they are, even when the list is empty. Without a table,
         // non-empty items win. Only when both are absent does each paragraph become an item
         // carrying its text and sourceIds, with the remaining arguments empty or null.
         return if (this.table != null) this.items else if (this.items.isEmpty()) this.paragraphs.map { paragraph -> EchoNoteItem(null, paragraph.text, paragraph.sourceIds, emptyList(), null) } else this.items
      }

}
