/*
 * Holds the metadata of a delivered file with an optional image preview. It can turn itself into a
 * second record describing only the preview, or into a JSON object of type "data-instant-file".
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
data class DeliveredFile(
    val fileId: String,
    val name: String,
    val mediaType: String,
    val sizeBytes: Long,
    val preview: ImagePreview? = null
) {
    /**
     * Returns null when there is no preview. Otherwise it builds a record from the preview's
     * fileId, with a fixed JPEG name and media type, sizeBytes of -1 and no preview of its own.
     */
    fun toPreview(): DeliveredFile? {
        preview?.let {
            return DeliveredFile(
                it.fileId,
                "preview.jpg",
                "image/jpeg",
                -1
            )
        } ?: return null
    }

    fun toJson(): JsonObject =
        buildJsonObject {
            put("type", "data-instant-file")
            // The outer id and data.fileId both come from fileId, so they always match.
            put("id", fileId)
            put("data", buildJsonObject {
                put("schemaVersion", 1)
                put("fileId", fileId)
                put("name", name)
                put("mediaType", mediaType)
                put("sizeBytes", sizeBytes)
                // When there is no preview, the "preview" key is left out entirely rather than
                // written as null.
                preview?.let { item ->
                    put("preview", buildJsonObject {
                        put("fileId", item.fileId)
                        put("width", item.width)
                        put("height", item.height)
                    })
                }
            })
        }

    companion object
}
