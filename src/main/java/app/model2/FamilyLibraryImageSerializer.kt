/*
 * Encodes and decodes FamilyLibraryImage as a file id, a width and a height, and a media type that
 * defaults to image/jpeg. The descriptor is built from childSerializers, so that array, the
 * element order and the indices in serialize and deserialize must agree. Decoding gathers elements
 * in any order, then throws MissingFieldException for an absent file id, width or height.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

object FamilyLibraryImageSerializer : GeneratedSerializer<FamilyLibraryImage> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyLibraryImage") {
        val c = childSerializers()
        element("fileId", c[0].descriptor)
        element("width", c[1].descriptor)
        element("height", c[2].descriptor)
        // Only mediaType is optional; the other three must be present in every input.
        element("mediaType", c[3].descriptor, isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: FamilyLibraryImage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.fileId)
        output.encodeIntElement(descriptor, 1, value.width)
        output.encodeIntElement(descriptor, 2, value.height)
        // The default is compared by string value: image/jpeg is omitted when defaults are off,
        // while image/png is written, and either way a decode gives back the same media type.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.mediaType != "image/jpeg") output.encodeStringElement(descriptor, 3, value.mediaType)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): FamilyLibraryImage {
        var fileId: String? = null
        var width: Int? = null
        var height: Int? = null
        var mediaType: String? = null

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> fileId = input.decodeStringElement(descriptor, index)
                1 -> width = input.decodeIntElement(descriptor, index)
                2 -> height = input.decodeIntElement(descriptor, index)
                3 -> mediaType = input.decodeStringElement(descriptor, index)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        return FamilyLibraryImage(
            fileId = fileId ?: throw MissingFieldException("fileId", "ai.impo.client.FamilyLibraryImage"),
            width = width ?: throw MissingFieldException("width", "ai.impo.client.FamilyLibraryImage"),
            height = height ?: throw MissingFieldException("height", "ai.impo.client.FamilyLibraryImage"),
            mediaType = mediaType ?: "image/jpeg",
        )
    }

    /**
     * Index 3 uses the non-null String serializer because mediaType defaults to a string value
     * rather than null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Int.serializer(),
        Int.serializer(),
        String.serializer(),
    )
}
