/*
 * Converts RewindTranscriptionUsage to and from an eleven-element structure in which every element
 * may be absent. The descriptor, childSerializers and both directions share element indices 0..10,
 * and element 10, the models list, always takes its serializer from entry 10 of
 * RewindTranscriptionUsage.serializers. Decoding records each element it reads in a bitmask. When
 * building the result it substitutes a default for each unset bit: version 1, coverage
 * "unavailable", counters 0 and an empty models list. Encoding leaves out any element equal to
 * that same default unless the format asks for defaults, so the two sets of defaults must stay
 * identical.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
internal object RewindTranscriptionUsageSerializer : GeneratedSerializer<app.model2.RewindTranscriptionUsage> {

    // Every element has a default value, so all of them are optional.
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.RewindTranscriptionUsage") {
            element("version", Int.serializer().descriptor, isOptional = true)
            element("coverage", String.serializer().descriptor, isOptional = true)
            element("confirmedMilliseconds", Long.serializer().descriptor, isOptional = true)
            element("realtimeMilliseconds", Long.serializer().descriptor, isOptional = true)
            element("speakerMilliseconds", Long.serializer().descriptor, isOptional = true)
            element("confirmedRequests", Int.serializer().descriptor, isOptional = true)
            element("unconfirmedMilliseconds", Long.serializer().descriptor, isOptional = true)
            element("unconfirmedRequests", Int.serializer().descriptor, isOptional = true)
            element("rejectedRequests", Int.serializer().descriptor, isOptional = true)
            element("unmeasuredRequests", Int.serializer().descriptor, isOptional = true)
            // Reusing serializers[10] here keeps the models descriptor identical to the serializer
            // that decodes and encodes index 10.
            element(
                "models",
                app.model2.RewindTranscriptionUsage.serializers[10].value.descriptor,
                isOptional = true
            )
        }

    /**
     * Positions must match the descriptor: Ints at 0, 5, 7, 8 and 9, the String at 1, Longs at 2,
     * 3, 4 and 6, and the shared models serializer at 10.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = app.model2.RewindTranscriptionUsage.serializers
        return arrayOf<KSerializer<*>>(
            Int.serializer(),
            String.serializer(),
            Long.serializer(),
            Long.serializer(),
            Long.serializer(),
            Int.serializer(),
            Long.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            serializers[10].value
        )
    }

    /**
     * The unchecked cast on serializers[10] assumes that entry handles List<String>, as the models
     * variable requires.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): app.model2.RewindTranscriptionUsage {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = app.model2.RewindTranscriptionUsage.serializers

        // Bit n marks element n as read; input holding only version and models gives 1 or 1024 =
        // 1025.
        var bitMask: Int = 0
        // These starting values are only placeholders: when a bit stays unset the constructor call
        // below uses its own default, so an absent version ends up 1, not 0.
        var version: Int = 0
        var coverage: String? = null
        var confirmedMilliseconds: Long = 0L
        var realtimeMilliseconds: Long = 0L
        var speakerMilliseconds: Long = 0L
        var confirmedRequests: Int = 0
        var unconfirmedMilliseconds: Long = 0L
        var unconfirmedRequests: Int = 0
        var rejectedRequests: Int = 0
        var unmeasuredRequests: Int = 0
        // models stays null until index 10 is read, and the constructor only unwraps it when bit
        // 1024 is set.
        var models: List<String>? = null

        var loop: Boolean = true
        while (loop) {
            // Elements arrive in input order; a repeated element overwrites the earlier value, and
            // an index outside 0..10 throws SerializationException.
            var result: Int = input.decodeElementIndex(descriptor)

            when (result) {
                CompositeDecoder.DECODE_DONE -> {
                    loop = false
                }
                0 -> {
                    version = input.decodeIntElement(descriptor, 0)
                    bitMask = (bitMask or (0b00000000000000000000000000000001))
                }
                1 -> {
                    coverage = input.decodeStringElement(descriptor, 1)
                    bitMask = (bitMask or (0b00000000000000000000000000000010))
                }
                2 -> {
                    confirmedMilliseconds = input.decodeLongElement(descriptor, 2)
                    bitMask = (bitMask or (0b00000000000000000000000000000100))
                }
                3 -> {
                    realtimeMilliseconds = input.decodeLongElement(descriptor, 3)
                    bitMask = (bitMask or (0b00000000000000000000000000001000))
                }
                4 -> {
                    speakerMilliseconds = input.decodeLongElement(descriptor, 4)
                    bitMask = (bitMask or (0b00000000000000000000000000010000))
                }
                5 -> {
                    confirmedRequests = input.decodeIntElement(descriptor, 5)
                    bitMask = (bitMask or (0b00000000000000000000000000100000))
                }
                6 -> {
                    unconfirmedMilliseconds = input.decodeLongElement(descriptor, 6)
                    bitMask = (bitMask or (0b00000000000000000000000001000000))
                }
                7 -> {
                    unconfirmedRequests = input.decodeIntElement(descriptor, 7)
                    bitMask = (bitMask or (0b00000000000000000000000010000000))
                }
                8 -> {
                    rejectedRequests = input.decodeIntElement(descriptor, 8)
                    bitMask = (bitMask or (0b00000000000000000000000100000000))
                }
                9 -> {
                    unmeasuredRequests = input.decodeIntElement(descriptor, 9)
                    bitMask = (bitMask or (0b00000000000000000000001000000000))
                }
                10 -> {
                    // The current models value is handed over as the previous value, which the
                    // decoder may use when models appears more than once.
                    models = input.decodeSerializableElement(
                        descriptor,
                        10,
                        serializers[10].value as KSerializer<List<String>>,
                        models
                    )
                    bitMask = (bitMask or (0b00000000000000000000010000000000))
                }
                else -> throw SerializationException("An unknown field for index $result")
            }
        }

        input.endStructure(descriptor)

        // Each field is taken from its decoded variable when its bit is set, else from a literal
        // default. For example, input with only version 2 and confirmedRequests 3 yields mask 33.
        // The result has version 2, coverage "unavailable", confirmedRequests 3, all other
        // counters 0 and empty models.
        return app.model2.RewindTranscriptionUsage(version = if ((bitMask and 1) != 0) version!! else 1, coverage = if ((bitMask and 2) != 0) coverage!! else "unavailable", confirmedMilliseconds = if ((bitMask and 4) != 0) confirmedMilliseconds!! else 0, realtimeMilliseconds = if ((bitMask and 8) != 0) realtimeMilliseconds!! else 0, speakerMilliseconds = if ((bitMask and 16) != 0) speakerMilliseconds!! else 0, confirmedRequests = if ((bitMask and 32) != 0) confirmedRequests!! else 0, unconfirmedMilliseconds = if ((bitMask and 64) != 0) unconfirmedMilliseconds!! else 0, unconfirmedRequests = if ((bitMask and 128) != 0) unconfirmedRequests!! else 0, rejectedRequests = if ((bitMask and 256) != 0) rejectedRequests!! else 0, unmeasuredRequests = if ((bitMask and 512) != 0) unmeasuredRequests!! else 0, models = if ((bitMask and 1024) != 0) models!! else emptyList())
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: app.model2.RewindTranscriptionUsage) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        val serializers = app.model2.RewindTranscriptionUsage.serializers

        // Elements still holding their default value are skipped unless the format asks for defaults.
        if ((output.shouldEncodeElementDefault(descriptor, 0)) || (value.version != 1)) {
            // With formats that skip defaults, version 1 is omitted here and restored as 1 by
            // deserialize, so the round trip keeps the value.
            output.encodeIntElement(descriptor, 0, value.version)
        }
        // Kotlin != compares string content, so only a coverage textually different from
        // "unavailable" forces output.
        if ((output.shouldEncodeElementDefault(descriptor, 1)) || (value.coverage != "unavailable")) {
            output.encodeStringElement(descriptor, 1, value.coverage)
        }
        // Counters are written only when non-zero; a skipped zero counter is rebuilt as 0 by the
        // mask fallback on decode.
        if ((output.shouldEncodeElementDefault(descriptor, 2)) || (value.confirmedMilliseconds != 0L)) {
            output.encodeLongElement(descriptor, 2, value.confirmedMilliseconds)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 3)) || (value.realtimeMilliseconds != 0L)) {
            output.encodeLongElement(descriptor, 3, value.realtimeMilliseconds)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 4)) || (value.speakerMilliseconds != 0L)) {
            output.encodeLongElement(descriptor, 4, value.speakerMilliseconds)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 5)) || (value.confirmedRequests != 0)) {
            output.encodeIntElement(descriptor, 5, value.confirmedRequests)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 6)) || (value.unconfirmedMilliseconds != 0L)) {
            output.encodeLongElement(descriptor, 6, value.unconfirmedMilliseconds)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 7)) || (value.unconfirmedRequests != 0)) {
            output.encodeIntElement(descriptor, 7, value.unconfirmedRequests)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 8)) || (value.rejectedRequests != 0)) {
            output.encodeIntElement(descriptor, 8, value.rejectedRequests)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 9)) || (value.unmeasuredRequests != 0)) {
            output.encodeIntElement(descriptor, 9, value.unmeasuredRequests)
        }
        // models is compared with an empty list by equality, so any non-empty list is written and
        // an empty one is skipped; the same cast on serializers[10] applies.
        if ((output.shouldEncodeElementDefault(descriptor, 10)) || !(value.models == listOf<String>())) {
            output.encodeSerializableElement(
                descriptor,
                10,
                serializers[10].value as KSerializer<List<String>>,
                value.models
            )
        }

        // endStructure closes the object even when every element was skipped, so an all-default
        // usage encodes as an empty structure.
        output.endStructure(descriptor)
    }
}
