/*
 * Immutable paragraph value with text, source, source ids and speaker flag; equality compares all
 * five fields.
 */
package app.ui2

import app.model2.EchoNoteSource

internal data class RewindParagraph(
    val id: String,
    val text: String,
    val source: EchoNoteSource,
    val sourceIds: List<String>,
    val showSpeaker: Boolean
)
