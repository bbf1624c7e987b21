package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoNoteChapter(
    val heading: String,
    val startedAt: String,
    val endedAt: String,
    val items: List<EchoNoteChapterItem> = emptyList()
) {
    /**
     * Copies each chapter item into an EchoNoteItem, keeping order and count.
     */
    fun toItems(): ArrayList<EchoNoteItem> =
        items.mapTo(ArrayList(items.size)) { EchoNoteItem(it.lead, it.text, it.sourceIds, it.children, it.widget) }
}
