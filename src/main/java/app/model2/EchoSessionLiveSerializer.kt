/*
 * A kotlinx.serialization serializer for EchoSessionLive with four optional elements. Decoding
 * reads elements in whatever order the decoder reports them into local slots, then builds the
 * object, using empty lists for absent list elements and null for absent strings. Encoding writes
 * an element only when the format asks for defaults or the value differs from its default. An
 * omitted element therefore decodes back to the same value it had before encoding.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

/**
 * Serializer for EchoSessionLive under the serial name "ai.impo.client.EchoSessionLive". Element
 * indices 0 to 3 must stay in the same order here, in childSerializers and in both when branches.
 */
@OptIn(InternalSerializationApi::class)
object EchoSessionLiveSerializer : GeneratedSerializer<EchoSessionLive> {
    /**
     * Each element's descriptor is taken from childSerializers, so the element kinds cannot drift
     * from the serializers used to read and write them. Marking all four optional lets input that
     * lacks any of them decode without error.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoSessionLive") {
            val c = childSerializers()
            element("chapters", c[0].descriptor, isOptional = true)
            element("transcription", c[1].descriptor, isOptional = true)
            element("coveredUntil", c[2].descriptor, isOptional = true)
            element("watermark", c[3].descriptor, isOptional = true)
        }

    /**
     * The nullable wrappers on entries 2 and 3 make those element descriptors nullable, which
     * matches the nullable decode and encode calls used for them.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ListSerializer(EchoNoteChapterSerializer),
        ListSerializer(EchoNoteSourceSerializer),
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): EchoSessionLive {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var chapters: List<EchoNoteChapter>? = null
        var transcription: List<EchoNoteSource>? = null
        var coveredUntil: String? = null
        var watermark: String? = null
        var running = true
        while (running) {
            // decodeElementIndex yields the next present element's index, or DECODE_DONE when the
            // structure ends. An index outside 0 to 3 stops decoding with a
            // SerializationException.
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> running = false
                // The value decoded so far is passed as the previous value, which the format may
                // use if the same key appears twice.
                0 -> chapters = input.decodeSerializableElement(descriptor, 0, ListSerializer(EchoNoteChapterSerializer), chapters)
                1 -> transcription = input.decodeSerializableElement(descriptor, 1, ListSerializer(EchoNoteSourceSerializer), transcription)
                // An explicit null in the input leaves coveredUntil null, the same result as
                // leaving the key out.
                2 -> coveredUntil = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), coveredUntil)
                3 -> watermark = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), watermark)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure must come after the loop so the decoder can close the structure it opened
        // in beginStructure.
        input.endStructure(descriptor)
        // Missing optional fields fall back to their defaults
        return EchoSessionLive(chapters ?: emptyList(), transcription ?: emptyList(), coveredUntil, watermark)
    }

    override fun serialize(encoder: Encoder, value: EchoSessionLive) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is true when the format is set to encode defaults. For
        // example, with that setting off, an empty chapters list is skipped, while a list with one
        // chapter is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.chapters != emptyList<EchoNoteChapter>()) {
            output.encodeSerializableElement(descriptor, 0, ListSerializer(EchoNoteChapterSerializer), value.chapters)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.transcription != emptyList<EchoNoteSource>()) {
            output.encodeSerializableElement(descriptor, 1, ListSerializer(EchoNoteSourceSerializer), value.transcription)
        }
        // A null coveredUntil is written, as an explicit null, only when defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.coveredUntil != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.coveredUntil)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.watermark != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.watermark)
        }
        output.endStructure(descriptor)
    }
}
