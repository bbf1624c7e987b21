package model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * A card attached to a note item (the item's widget): its kind, title and optional subtitle and
 * link.
 */
data class Attachment(val kind: String, val title: String, val subtitle: String?, val url: String?) {
    companion object {
        /**
         * Parses a widget's JSON object; null for no value, text that is not a JSON object, or an
         * object without a title (or name) to show.
         */
        fun fromJson(raw: String?): Attachment? {
            if (raw.isNullOrBlank()) return null
            val obj: JsonObject = runCatching { Json.parseToJsonElement(raw).jsonObject }.getOrNull() ?: return null
            fun text(vararg keys: String) = keys.firstNotNullOfOrNull { (obj[it] as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
            val title = text("title", "name", "label") ?: return null
            return Attachment(text("type", "kind") ?: "card", title, text("subtitle", "description", "text"), text("url", "href"))
        }
    }
}
