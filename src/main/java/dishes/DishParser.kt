package dishes

import app.model2.ScoredDish
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The sources an assistant message cites (MessageExtractor kind 1): parts typed `source-url` or
 * `source-document`, each with its sourceId.
 */
object DishParser {
    fun parse(part: JsonElement): ScoredDish? {
        val obj = part as? JsonObject ?: return null
        val type = string(obj, "type")
        if (type != "source-url" && type != "source-document") return null
        val id = string(obj, "sourceId") ?: return null
        return ScoredDish(id, string(obj, "url"), string(obj, "title"), string(obj, "mediaType"))
    }

    private fun string(obj: JsonObject, key: String): String? = (obj[key] as? JsonPrimitive)?.contentOrNull
}
