/*
 * Serializer for RewindAudioSegment, whose six elements are all required strings. The descriptor
 * is built with buildClassSerialDescriptor, taking each element's descriptor from the matching
 * slot of childSerializers. The element order there, the decode indices 0 to 5 and the encode
 * order must therefore stay aligned. Decoding gathers values into nullable locals in whatever
 * order the format yields them and checks each one after the structure ends. Encoding writes every
 * field unconditionally in index order.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
internal object RewindAudioSegmentSerializer : GeneratedSerializer<RewindAudioSegment> {
    /**
     * These elements carry no isOptional flag, so the descriptor reports every one as required,
     * which matches the explicit missing-field checks in deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.RewindAudioSegment") {
        val c = childSerializers()
        element("id", c[0].descriptor)
        element("recordingId", c[1].descriptor)
        element("startedAt", c[2].descriptor)
        element("endedAt", c[3].descriptor)
        element("mimeType", c[4].descriptor)
        element("url", c[5].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = String.serializer()
        return arrayOf(serializer, serializer, serializer, serializer, serializer, serializer)
    }

    override fun deserialize(decoder: Decoder): RewindAudioSegment {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var recordingId: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var mimeType: String? = null
        var url: String? = null
        var keep = true
        while (keep) {
            // An index outside 0..5 throws SerializationException with the index in its message. A
            // repeated index keeps only the last value read.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keep = false
                0 -> id = input.decodeStringElement(descriptor, 0)
                1 -> recordingId = input.decodeStringElement(descriptor, 1)
                2 -> startedAt = input.decodeStringElement(descriptor, 2)
                3 -> endedAt = input.decodeStringElement(descriptor, 3)
                4 -> mimeType = input.decodeStringElement(descriptor, 4)
                5 -> url = input.decodeStringElement(descriptor, 5)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // endStructure runs before the required-field checks, so the decoder has finished the
        // whole object even when a field then turns out to be missing.
        input.endStructure(descriptor)
        // Any element missing from the input leaves its local null, and the matching check then
        // throws SerializationException.
        return RewindAudioSegment(
            id = id ?: throw SerializationException("Field 'id' is required, but it was missing"),
            recordingId = recordingId ?: throw SerializationException("Field 'recordingId' is required, but it was missing"),
            startedAt = startedAt ?: throw SerializationException("Field 'startedAt' is required, but it was missing"),
            endedAt = endedAt ?: throw SerializationException("Field 'endedAt' is required, but it was missing"),
            mimeType = mimeType ?: throw SerializationException("Field 'mimeType' is required, but it was missing"),
            url = url ?: throw SerializationException("Field 'url' is required, but it was missing")
        )
    }

    override fun serialize(encoder: Encoder, value: RewindAudioSegment) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.recordingId)
        output.encodeStringElement(descriptor, 2, value.startedAt)
        output.encodeStringElement(descriptor, 3, value.endedAt)
        output.encodeStringElement(descriptor, 4, value.mimeType)
        output.encodeStringElement(descriptor, 5, value.url)
        output.endStructure(descriptor)
    }
}
