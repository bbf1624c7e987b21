/*
 * One serializable table cell: its text and source ids, both empty by default.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoNoteTableCell(
    val text: String = "",
    val sourceIds: List<String> = emptyList(),
)
