package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Items nest through children, and the type sets no depth limit. text and sourceIds are required.
 */
@Serializable public data class EchoNoteItem(
	val lead: String? = null,
	val text: String, val sourceIds: List<String>,
	val children: List<EchoNoteItem> = emptyList(),
	val widget: JsonElement? = null)
