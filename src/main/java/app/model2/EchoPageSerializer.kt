/*
 * Serializes EchoPage with kotlinx.serialization as three indexed elements: a required segments
 * list and two optional nullable cursors. serialize always writes segments and writes each cursor
 * only when it is non-null or the format asks for defaults. deserialize accepts elements in any
 * order, records each one seen in a bit mask, and fails when segments never arrived.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object EchoPageSerializer : GeneratedSerializer<EchoPage> {
    /**
     * The order of the element calls fixes the indices 0, 1 and 2 that serialize and deserialize
     * rely on, so reordering them breaks both.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoPage") {
            val c = childSerializers()
            element("segments", c[0].descriptor)
            element("nextCursor", c[1].descriptor, isOptional = true)
            element("previousCursor", c[2].descriptor, isOptional = true)
        }


    /**
     * Entries must follow the descriptor's index order; the first entry of EchoPage.serializers
     * must be non-null or the !! throws.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        EchoPage.serializers[0]!!.value,
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: EchoPage) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = EchoPage.serializers
        output.encodeSerializableElement(descriptor, 0, serializers[0]!!.value as KSerializer<List<EchoRecord>>, value.segments)
        // A null cursor is skipped unless defaults are encoded; for example, nextCursor = null
        // writes nothing, while "abc" writes the string.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.nextCursor != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.previousCursor != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.previousCursor)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): EchoPage {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = EchoPage.serializers
        var decodeDone = false
        // Bits 0x1, 0x2 and 0x4 mark segments, nextCursor and previousCursor as seen.
        var bitMask0 = 0
        var segments: List<EchoRecord>? = null
        var nextCursor: String? = null
        var previousCursor: String? = null
        while (!decodeDone) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decodeDone = true
                0 -> {
                    // The current value is passed as the previous value, so the decoder can merge
                    // or replace it if the key repeats.
                    segments = input.decodeSerializableElement(descriptor, 0, serializers[0]!!.value as KSerializer<List<EchoRecord>>, segments)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    nextCursor = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), nextCursor)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    previousCursor = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), previousCursor)
                    bitMask0 = bitMask0 or 0x4
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // "segments" is required.
        if ((bitMask0 and 0x1) != 0x1) {
            throwMissingFieldException(bitMask0, 0x1, descriptor)
        }
        // segments!! cannot fail here because the mask check proved index 0 was decoded; any
        // cursor that was absent stays null.
        return EchoPage(segments = segments!!, nextCursor = nextCursor, previousCursor = previousCursor)
    }
}
