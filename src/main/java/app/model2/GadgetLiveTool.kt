/*
 * Serializable tool record; id, lane and state are required, while the other fields default to
 * empty or null.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class GadgetLiveTool(
    val id: String,
    val lane: String,
    val name: String = "",
    val args: JsonObject? = null,
    val state: String,
    val text: String? = null,
    val ms: Int? = null,
)
