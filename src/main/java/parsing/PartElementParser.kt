package parsing

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The actions a message offers (MessageExtractor kind 4): a `data-actions` part whose data is a list
 * of action objects, or an object with such a list under items.
 */
object PartElementParser {
    fun parse(part: JsonElement): List<JsonObject>? {
        val obj = part as? JsonObject ?: return null
        if ((obj["type"] as? JsonPrimitive)?.contentOrNull != "data-actions") return null
        val data = obj["data"]
        val items = data as? JsonArray ?: (data as? JsonObject)?.get("items") as? JsonArray ?: return null
        return items.filterIsInstance<JsonObject>().takeIf { it.isNotEmpty() }
    }
}
