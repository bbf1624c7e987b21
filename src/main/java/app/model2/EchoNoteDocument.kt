package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of an echo note: loose paragraphs, top-level items, chapters and sections, in the order
 * a reader numbers their source ids. Every part may be absent and then decodes as empty.
 */
@Serializable
@SerialName("ai.impo.client.EchoNoteDocument")
data class EchoNoteDocument(
    val paragraphs: List<EchoNoteParagraph> = emptyList(),
    val items: List<EchoNoteItem> = emptyList(),
    val chapters: List<EchoNoteChapter> = emptyList(),
    val sections: List<EchoNoteSection> = emptyList(),
)
