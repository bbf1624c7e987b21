/*
 * Serializable record of one tool call; input is required raw JSON, while output and error default
 * to null.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ToolState(
    val toolCallId: String,
    val name: String,
    val input: JsonElement,
    val output: JsonElement? = null,
    val error: String? = null,
) { companion object }
