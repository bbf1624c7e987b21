/*
 * Converts EchoNoteSource to and from any kotlinx.serialization format by hand, using eleven
 * elements addressed by fixed indexes 0 to 10. The descriptor is built from childSerializers, and
 * deserialize and serialize use the same indexes, so all four must keep one order. Decoding
 * accepts elements in whatever order the format reports them and records each one as a bit in a
 * mask. It builds the object only once every required bit is present. Encoding writes elements in
 * index order and leaves out the three nullable strings when they are null, unless the encoder
 * asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object EchoNoteSourceSerializer : GeneratedSerializer<EchoNoteSource> {
    /**
     * The second element argument marks an element optional. Only utteranceId, speaker and
     * speakerName may be absent from the input.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoNoteSource") {
        // Element i of the descriptor takes its descriptor from position i of this array, so
        // inserting or reordering an entry here shifts the type of every later element.
        val c = childSerializers()
        element("id", c[0].descriptor)
        element("recordingId", c[1].descriptor)
        element("utteranceId", c[2].descriptor, isOptional = true)
        element("speaker", c[3].descriptor, isOptional = true)
        element("speakerName", c[4].descriptor, isOptional = true)
        element("isSelf", c[5].descriptor)
        element("excludedFromMemory", c[6].descriptor)
        element("text", c[7].descriptor)
        element("startedAt", c[8].descriptor)
        element("endedAt", c[9].descriptor)
        element("timePrecision", c[10].descriptor)
    }

    /**
     * Positions 2 to 4 are the nullable string serializers that match the three nullable fields,
     * and positions 5 and 6 are booleans. A new array is built on each call; the descriptor
     * builder calls it once, when the descriptor property is initialised.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val nullableStringSerializer = stringSerializer.nullable
        return arrayOf(
            stringSerializer,
            stringSerializer,
            nullableStringSerializer,
            nullableStringSerializer,
            nullableStringSerializer,
            Boolean.serializer(),
            Boolean.serializer(),
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): EchoNoteSource {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var index: Int
        var id: String? = null
        var recordingId: String? = null
        var utteranceId: String? = null
        var speaker: String? = null
        var speakerName: String? = null
        // Both booleans start at false only as placeholders. Both are required, so a missing one
        // fails the mask check before this value could reach the result.
        var isSelf = false
        var excludedFromMemory = false
        var text: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var timePrecision: String? = null
        // Bit i records that element i was read. For example, reading only id and text gives 1 or
        // 128 = 129.
        var bitMask0 = 0
        var loop = true
        while (loop) {
            // The format decides the order: indexes arrive as they appear in the input, and
            // DECODE_DONE ends the loop. A required string field that is repeated in the input is
            // read again, and the later value overwrites the earlier one.
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                DECODE_DONE -> loop = false
                0 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    recordingId = compositeDecoder.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    // The value held so far is passed as the previous value. The plain String
                    // serializer is given because the nullable call itself handles an explicit
                    // null, and that null still sets the 4 bit.
                    utteranceId = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), utteranceId)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    speaker = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), speaker)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    speakerName = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), speakerName)
                    bitMask0 = bitMask0 or 16
                }
                5 -> {
                    isSelf = compositeDecoder.decodeBooleanElement(descriptor, 5)
                    bitMask0 = bitMask0 or 32
                }
                6 -> {
                    excludedFromMemory = compositeDecoder.decodeBooleanElement(descriptor, 6)
                    bitMask0 = bitMask0 or 64
                }
                7 -> {
                    text = compositeDecoder.decodeStringElement(descriptor, 7)
                    bitMask0 = bitMask0 or 128
                }
                8 -> {
                    startedAt = compositeDecoder.decodeStringElement(descriptor, 8)
                    bitMask0 = bitMask0 or 256
                }
                9 -> {
                    endedAt = compositeDecoder.decodeStringElement(descriptor, 9)
                    bitMask0 = bitMask0 or 512
                }
                10 -> {
                    timePrecision = compositeDecoder.decodeStringElement(descriptor, 10)
                    bitMask0 = bitMask0 or 1024
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // The structure is closed before the required-field check, so the decoder finishes the
        // whole element even when the check then throws.
        compositeDecoder.endStructure(descriptor)
        // 2019 is 1+2+32+64+128+256+512+1024, the bits of the eight required elements; the bits 4,
        // 8 and 16 are left out. If text is absent, the mask lacks 128: 1891 and 2019 gives 1891,
        // not 2019, so throwMissingFieldException reports the missing fields.
        if ((bitMask0 and 2019) != 2019) throwMissingFieldException(bitMask0, 2019, descriptor)
        // After the mask check, every required variable has been assigned, so the !! casts cannot
        // fail. Each optional string is kept only if its bit is set and is null otherwise.
        return EchoNoteSource(id = id!!, recordingId = recordingId!!, utteranceId = if ((bitMask0 and 4) != 0) utteranceId else null, speaker = if ((bitMask0 and 8) != 0) speaker else null, speakerName = if ((bitMask0 and 16) != 0) speakerName else null, isSelf = isSelf!!, excludedFromMemory = excludedFromMemory!!, text = text!!, startedAt = startedAt!!, endedAt = endedAt!!, timePrecision = timePrecision!!)
    }

    override fun serialize(encoder: Encoder, value: EchoNoteSource) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeStringElement(descriptor, 1, value.recordingId)
        // A null optional string is left out rather than written as null, unless the encoder asks
        // for defaults. Deserialize turns the absent element back into null, so both forms decode
        // to null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.utteranceId != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.utteranceId)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.speaker != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.speaker)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.speakerName != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.speakerName)
        }
        compositeEncoder.encodeBooleanElement(descriptor, 5, value.isSelf)
        compositeEncoder.encodeBooleanElement(descriptor, 6, value.excludedFromMemory)
        compositeEncoder.encodeStringElement(descriptor, 7, value.text)
        compositeEncoder.encodeStringElement(descriptor, 8, value.startedAt)
        compositeEncoder.encodeStringElement(descriptor, 9, value.endedAt)
        compositeEncoder.encodeStringElement(descriptor, 10, value.timePrecision)
        compositeEncoder.endStructure(descriptor)
    }
}
