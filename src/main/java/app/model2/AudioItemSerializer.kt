/*
 * Converts AudioItem to and from a structured encoding by hand, in the same shape the
 * serialization plugin produces. The descriptor lists six elements in a fixed index order. Both
 * deserialize and serialize address elements by those same indexes, so reordering one place
 * without the others breaks the format. The list type for locations comes from entry 5 of
 * AudioItem's companion serializer table. That entry is read when the descriptor is built and
 * again on each decode or encode.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object AudioItemSerializer : GeneratedSerializer<AudioItem> {
    /**
     * Element names are the keys seen in the encoded form. Only locations is marked optional, so
     * the other five must be present when decoding.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.AudioItem") {
        val c = childSerializers()
        element("segmentId", c[0].descriptor)
        element("startedAt", c[1].descriptor)
        element("endedAt", c[2].descriptor)
        element("mimeType", c[3].descriptor)
        element("audio", c[4].descriptor)
        element("locations", c[5].descriptor, isOptional = true)
    }

    /**
     * Index 5 wraps the table's list serializer in nullable, so locations may also be encoded as
     * an explicit null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        (AudioItem.serializers[5].value as KSerializer<List<String>>).nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): AudioItem {
        val input = decoder.beginStructure(descriptor)
        val serializers = AudioItem.serializers
        var segmentId: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var mimeType: String? = null
        var audio: String? = null
        var locations: List<String>? = null
        // Each bit records one element seen, from bit value 1 for index 0 up to 32 for index 5.
        var mask = 0
        var reading = true

        while (reading) {
            // The decoder reports elements by index, in any order, until it returns -1. An index
            // outside 0..5 is rejected.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    segmentId = input.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    startedAt = input.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    endedAt = input.decodeStringElement(descriptor, 2)
                    mask = mask or 4
                }
                3 -> {
                    mimeType = input.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    audio = input.decodeStringElement(descriptor, 4)
                    mask = mask or 16
                }
                5 -> {
                    locations = input.decodeNullableSerializableElement(descriptor, 5, serializers[5].value as KSerializer<List<String>>, locations)
                    mask = mask or 32
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)

        // 31 covers the five required elements. Example: input without mimeType gives mask
        // 1|2|4|16 = 23, and 23 and 31 is not 31, so the missing-field exception is thrown for the
        // absent element.
        if ((mask and 31) != 31) throwMissingFieldException(mask, 31, descriptor)
        // Once the mask check has passed, the !! calls on the five required strings cannot fail.
        // locations becomes null when its key never appeared.
        return AudioItem(segmentId = segmentId!!, startedAt = startedAt!!, endedAt = endedAt!!, mimeType = if ((mask and 8) != 0) mimeType!! else "audio/mp4", audio = audio!!, locations = if ((mask and 32) != 0) locations else null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: AudioItem) {
        val output = encoder.beginStructure(descriptor)
        val serializers = AudioItem.serializers
        val locations = value.locations
        output.encodeStringElement(descriptor, 0, value.segmentId)
        output.encodeStringElement(descriptor, 1, value.startedAt)
        output.encodeStringElement(descriptor, 2, value.endedAt)
        output.encodeStringElement(descriptor, 3, value.mimeType)
        output.encodeStringElement(descriptor, 4, value.audio)
        // locations is written when it is non-null, or when the format also asks for default
        // values, in which case a null is encoded explicitly.
        if (output.shouldEncodeElementDefault(descriptor, 5) || locations != null) {
            output.encodeNullableSerializableElement(descriptor, 5, serializers[5].value as KSerializer<List<String>>, locations)
        }
        output.endStructure(descriptor)
    }
}
