/*
 * Encodes and decodes DeliveredFile by hand as a five-element structure: file id, name, media
 * type, size in bytes and an optional image preview. The descriptor fixes each element's name and
 * index, and serialize, deserialize and childSerializers must all use those same indices in the
 * same order. Decoding collects elements into nullable locals in whatever order the format yields
 * them, then builds the object once the structure ends. The suppressions let the file reach
 * library members that are not part of the public API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DeliveredFileSerializer : GeneratedSerializer<DeliveredFile> {
    /**
     * Passing this as the owning serializer lets the descriptor take its element descriptors from
     * childSerializers, so both lists must stay aligned; the second addElement argument marks only
     * preview as optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.DeliveredFile", this, 5).also {
        it.addElement("fileId", false)
        it.addElement("name", false)
        it.addElement("mediaType", false)
        it.addElement("sizeBytes", false)
        it.addElement("preview", true)
    }

    override fun serialize(encoder: Encoder, value: DeliveredFile) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.fileId)
        output.encodeStringElement(descriptor, 1, value.name)
        output.encodeStringElement(descriptor, 2, value.mediaType)
        output.encodeLongElement(descriptor, 3, value.sizeBytes)
        // Preview is skipped when null unless the format asks for defaults, so a file with no
        // preview normally yields four keys, while a format with defaults on writes an explicit
        // null.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.preview != null) output.encodeNullableSerializableElement(descriptor, 4, ImagePreviewSerializer, value.preview)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): DeliveredFile {
        var fileId: String? = null
        var name: String? = null
        var mediaType: String? = null
        var sizeBytes: Long? = null
        var preview: ImagePreview? = null

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> fileId = input.decodeStringElement(descriptor, index)
                1 -> name = input.decodeStringElement(descriptor, index)
                2 -> mediaType = input.decodeStringElement(descriptor, index)
                3 -> sizeBytes = input.decodeLongElement(descriptor, index)
                4 -> preview = input.decodeNullableSerializableElement(descriptor, index, ImagePreviewSerializer, preview)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Each of the four required fields throws MissingFieldException when absent, but preview
        // simply stays null.
        return DeliveredFile(
            fileId = fileId ?: throw MissingFieldException("fileId", "ai.impo.client.DeliveredFile"),
            name = name ?: throw MissingFieldException("name", "ai.impo.client.DeliveredFile"),
            mediaType = mediaType ?: throw MissingFieldException("mediaType", "ai.impo.client.DeliveredFile"),
            sizeBytes = sizeBytes ?: throw MissingFieldException("sizeBytes", "ai.impo.client.DeliveredFile"),
            preview = preview,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        LongSerializer,
        ImagePreviewSerializer.nullable,
    )
}
