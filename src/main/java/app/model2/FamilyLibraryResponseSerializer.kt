/*
 * A kotlinx.serialization serializer for FamilyLibraryResponse with a photo list and a truncated
 * flag, both optional. Decoding collects whichever elements appear, then builds the response.
 * Encoding skips each element that equals its default, an empty list or false, unless the format
 * asks for defaults. Skipped elements come back as those same defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object FamilyLibraryResponseSerializer : GeneratedSerializer<FamilyLibraryResponse> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.FamilyLibraryResponse") {
            val c = childSerializers()
            element("photos", c[0].descriptor, isOptional = true)
            element("truncated", c[1].descriptor, isOptional = true)
        }

    /**
     * The order here fixes the element indices: 0 is photos and 1 is truncated.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ListSerializer(FamilyLibraryPhotoSerializer),
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): FamilyLibraryResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var photos: List<FamilyLibraryPhoto>? = null
        // Starting at false makes an absent flag read as false, the same value that serialize
        // leaves out.
        var truncated = false
        var running = true
        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> running = false
                0 -> photos = input.decodeSerializableElement(descriptor, 0, ListSerializer(FamilyLibraryPhotoSerializer), photos)
                // No previous value is passed here, so if the key repeats, the last value read
                // wins.
                1 -> truncated = input.decodeBooleanElement(descriptor, 1)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // A missing photo list falls back to its empty default
        return FamilyLibraryResponse(photos ?: emptyList(), truncated)
    }

    override fun serialize(encoder: Encoder, value: FamilyLibraryResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // An empty photo list is written only when defaults are encoded. With that setting off, a
        // response holding two photos writes the list and one holding none omits it.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.photos != emptyList<FamilyLibraryPhoto>()) {
            output.encodeSerializableElement(descriptor, 0, ListSerializer(FamilyLibraryPhotoSerializer), value.photos)
        }
        // The flag is written when it is true, or when the format encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.truncated != false) {
            output.encodeBooleanElement(descriptor, 1, value.truncated)
        }
        output.endStructure(descriptor)
    }
}
