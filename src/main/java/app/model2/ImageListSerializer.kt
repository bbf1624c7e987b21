/*
 * Decodes a list of CardMedia leniently from JSON, dropping entries that fail its checks instead
 * of failing the whole list; encoding writes the list unchanged. A decoder that isn't a JSON
 * decoder gets the plain list serializer, with no filtering. An entry is kept only if it is an
 * object with a fileId accepted by CardMedia.FILE_ID_PATTERN and an image media type. The alt,
 * width and height values are optional.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

object ImageListSerializer : KSerializer<List<CardMedia>> {
    private val listSerializer = ListSerializer(CardMedia.serializer())
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): List<CardMedia> {
        if (decoder !is JsonDecoder) return listSerializer.deserialize(decoder)
        // Any value other than an array, such as null or an object, decodes as an empty list.
        val elements = (decoder.decodeJsonElement() as? JsonArray).orEmpty()
        val media = elements.mapNotNull { element ->
            val images = element as? JsonObject ?: return@mapNotNull null
            val fileId = images.string("fileId")
                ?.takeIf(CardMedia.FILE_ID_PATTERN::matches)
                ?: return@mapNotNull null
            // Only the part before ';' is checked, ignoring case, so "Image/PNG; charset=x" passes
            // as "image/png" and is stored trimmed but otherwise as given.
            val mediaType = images.string("mediaType")?.trim()
                ?.takeIf { it.split(';').first().trim().lowercase().startsWith("image/") }
                ?: return@mapNotNull null
            CardMedia(
                fileId = fileId,
                mediaType = mediaType,
                alt = images.string("alt")?.trim().orEmpty(),
                width = images.positiveInt("width"),
                height = images.positiveInt("height")
            )
        }
        // For a repeated fileId the first entry is kept, and then at most nine entries remain, so
        // a tenth distinct image is dropped.
        return media
            .distinctBy(CardMedia::fileId)
            .take(9)
    }

    override fun serialize(encoder: Encoder, value: List<CardMedia>) {
        listSerializer.serialize(encoder, value)
    }
}

/** A string entry of this object; a missing key or a non-string value gives null. */
private fun JsonObject.string(key: String): String? =
    (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content

/** A whole number above zero; a missing key, another kind of value or a number up to 0 gives null. */
private fun JsonObject.positiveInt(key: String): Int? =
    (get(key) as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull?.takeIf { it > 0 }
