package app.model2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The follow-up suggestions of a message (MessageExtractor kind 3): a `data-suggestions` part whose
 * data is a list of strings, or an object with such a list under items.
 */
object PartParser {
    fun parse(part: JsonElement): List<String>? {
        val obj = part as? JsonObject ?: return null
        if ((obj["type"] as? JsonPrimitive)?.contentOrNull != "data-suggestions") return null
        val data = obj["data"]
        val items = data as? JsonArray ?: (data as? JsonObject)?.get("items") as? JsonArray ?: return null
        return items.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }.takeIf { it.isNotEmpty() }
    }
}
