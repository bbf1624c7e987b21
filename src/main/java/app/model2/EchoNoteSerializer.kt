/*
 * Converts EchoNote to and from a ten-element structure by hand, in the shape a generated
 * serializer takes. The descriptor, childSerializers(), the decoding when-branches and the
 * encoding calls all use one index order, from 0 for id through 9 for sources, so moving an
 * element in one of them means moving it in all of them. Decoding gathers fields into nullable
 * locals and records each index it sees in a bit mask. It checks that mask against the required
 * set before it builds the note. Encoding always writes the required strings, and writes optional
 * elements only when they differ from their absent value or when the format asks for defaults.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object EchoNoteSerializer: GeneratedSerializer<EchoNote> {
    /**
     * This is built once, when the object is initialised, and it calls childSerializers(), so
     * EchoNote.childSerializers must be usable by then. isOptional marks the four elements that a
     * decoder may find absent.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoNote") {
        val c = childSerializers()
        element("id", c[0].descriptor)
        element("sessionId", c[1].descriptor, isOptional = true)
        element("status", c[2].descriptor)
        element("title", c[3].descriptor)
        element("summary", c[4].descriptor, isOptional = true)
        element("startedAt", c[5].descriptor)
        element("endedAt", c[6].descriptor)
        element("updatedAt", c[7].descriptor)
        element("document", c[8].descriptor, isOptional = true)
        element("sources", c[9].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = EchoNote.childSerializers
        // The position in this array is the element index. The nullable wrappers let sessionId,
        // summary and document carry an explicit null, while sources reuses the serializer that
        // EchoNote.childSerializers holds at index 9.
        return arrayOf(String.serializer(), String.serializer().nullable, String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(), String.serializer(), String.serializer(), EchoNoteDocument.serializer().nullable, childSerializers[9].value)
    }

    override fun deserialize(decoder: Decoder): EchoNote {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = EchoNote.childSerializers
        var id: String? = null
        var sessionId: String? = null
        var status: String? = null
        var title: String? = null
        var summary: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var updatedAt: String? = null
        var document: EchoNoteDocument? = null
        var sources: List<EchoNoteSource>? = null
        var index = 0
        var running = true
        while (running) {
            // The decoder returns element indices in whatever order the input has them, and
            // returns -1 once the structure is finished.
            when (val element = composite.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    index = index or (1 shl 0)
                }
                1 -> {
                    sessionId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), sessionId) as String?
                    index = index or (1 shl 1)
                }
                2 -> {
                    status = composite.decodeStringElement(descriptor, 2)
                    index = index or (1 shl 2)
                }
                3 -> {
                    title = composite.decodeStringElement(descriptor, 3)
                    index = index or (1 shl 3)
                }
                4 -> {
                    summary = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), summary) as String?
                    index = index or (1 shl 4)
                }
                5 -> {
                    startedAt = composite.decodeStringElement(descriptor, 5)
                    index = index or (1 shl 5)
                }
                6 -> {
                    endedAt = composite.decodeStringElement(descriptor, 6)
                    index = index or (1 shl 6)
                }
                7 -> {
                    updatedAt = composite.decodeStringElement(descriptor, 7)
                    index = index or (1 shl 7)
                }
                8 -> {
                    document = composite.decodeNullableSerializableElement(descriptor, 8, EchoNoteDocument.serializer(), document) as EchoNoteDocument?
                    index = index or (1 shl 8)
                }
                9 -> {
                    // The array entry is typed as a serializer of an unknown type, so it is cast
                    // to KSerializer<Any?> for decoding, and the result is cast back to the list
                    // type.
                    sources = composite.decodeSerializableElement(descriptor, 9, childSerializers[9].value as KSerializer<Any?>, sources) as List<EchoNoteSource>?
                    index = index or (1 shl 9)
                }
                else -> throw SerializationException("An unknown field for index $element")
            }
        }
        composite.endStructure(descriptor)
        // required elements: id, status, title, startedAt, endedAt, updatedAt
        if (237 != (index and 237)) throwMissingFieldException(index, 237, descriptor)
        // The non-null assertions cannot fail after the mask check. An absent sources becomes an
        // empty list, while absent optional strings and an absent document stay null.
        return EchoNote(id!!, sessionId, status!!, title!!, summary, startedAt!!, endedAt!!, updatedAt!!, document, sources ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: EchoNote) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = EchoNote.childSerializers
        composite.encodeStringElement(descriptor, 0, value.id)
        // An optional element is skipped when it holds its absent value (null here, or an empty
        // list for sources) unless shouldEncodeElementDefault asks for it, so a skipped element
        // decodes back to that same absent value.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.sessionId != null) composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.sessionId)
        composite.encodeStringElement(descriptor, 2, value.status)
        composite.encodeStringElement(descriptor, 3, value.title)
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.summary != null) composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.summary)
        composite.encodeStringElement(descriptor, 5, value.startedAt)
        composite.encodeStringElement(descriptor, 6, value.endedAt)
        composite.encodeStringElement(descriptor, 7, value.updatedAt)
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.document != null) composite.encodeNullableSerializableElement(descriptor, 8, EchoNoteDocument.serializer(), value.document)
        // This uses list equality, so any empty list counts as absent and is not written.
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.sources != emptyList<EchoNoteSource>()) composite.encodeSerializableElement(descriptor, 9, childSerializers[9].value as KSerializer<Any?>, value.sources)
        composite.endStructure(descriptor)
    }
}
