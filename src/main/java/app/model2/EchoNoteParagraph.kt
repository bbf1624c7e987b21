package app.model2

import kotlinx.serialization.Serializable

/**
 * Paragraph text paired with its source ids, encodable by kotlinx serialization.
 */
@Serializable
data class EchoNoteParagraph(val text: String, val sourceIds: List<String>)
