package app.model2

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/** A file a message carries (a `data-instant-file` part): its id, name, type, size and where to fetch it. */
data class InstantFile(
    val id: String,
    val name: String?,
    val mimeType: String?,
    val sizeBytes: Long?,
    val url: String?,
) {
    companion object {
        /** The file a part's data describes, or null when it is not an object with an id. */
        fun fromJson(data: JsonElement?): InstantFile? {
            val obj = data as? JsonObject ?: return null
            fun string(key: String) = (obj[key] as? JsonPrimitive)?.contentOrNull
            val id = string("id") ?: string("fileId") ?: return null
            return InstantFile(
                id, string("name"), string("mimeType") ?: string("mediaType"),
                (obj["sizeBytes"] as? JsonPrimitive)?.longOrNull ?: (obj["size"] as? JsonPrimitive)?.longOrNull,
                string("url"),
            )
        }
    }
}
