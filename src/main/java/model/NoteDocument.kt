package model

import app.model2.EchoNoteDocument
import app.model2.EchoNoteItem
import app.model2.EchoNoteTable
import app.model2.EchoNoteTableCell

/** One block of a note as the reader lays it out: a [NoteNode] tree or a [NoteTable]. */
sealed interface NoteBlock

/**
 * A note as the echo-note page reads it: its title and its blocks in reading order (the order in
 * which the page numbers the source ids).
 */
data class NoteDocument(val title: String, val blocks: List<NoteBlock>) {
    companion object {
        /**
         * Lays [document] out in the order its parts are read: loose paragraphs, top-level items,
         * chapters (a heading node over its items) and sections (a heading node over the displayed
         * items, then the section's table, captioned with the heading when it has no caption).
         */
        fun of(title: String, document: EchoNoteDocument): NoteDocument {
            val blocks = ArrayList<NoteBlock>()
            document.paragraphs.forEach { blocks += NoteNode(it.text, null, it.sourceIds) }
            document.items.forEach { blocks += NoteNode.of(it) }
            document.chapters.forEach { chapter ->
                blocks += NoteNode(chapter.heading, null, emptyList(), null, chapter.toItems().map { NoteNode.of(it) })
            }
            document.sections.forEach { section ->
                val items = section.displayItems.map { NoteNode.of(it) }
                if (items.isNotEmpty()) blocks += NoteNode(section.heading, null, emptyList(), null, items)
                section.table?.let { blocks += NoteTable.of(it, section.heading) }
            }
            return NoteDocument(title, blocks)
        }
    }
}

/**
 * A note item: [label] is its lead ("Decision: ..."), [attachment] the raw JSON of its widget
 * (parsed by [Attachment.fromJson]), [children] the items under it.
 */
data class NoteNode(
    val text: String,
    val label: String?,
    val sourceIds: List<String>,
    val attachment: String? = null,
    val children: List<NoteNode> = emptyList(),
) : NoteBlock {
    companion object {
        fun of(item: EchoNoteItem): NoteNode =
            NoteNode(item.text, item.lead, item.sourceIds, item.widget?.toString(), item.children.map { of(it) })
    }
}

/** A table of a note: [headers] give the column count; each row is a list of cells. */
data class NoteTable(
    val title: String?,
    val headers: List<String>,
    val rows: List<List<EchoNoteTableCell>>,
) : NoteBlock {
    companion object {
        fun of(table: EchoNoteTable, heading: String?): NoteTable = NoteTable(table.caption ?: heading, table.columns, table.rows)
    }
}
