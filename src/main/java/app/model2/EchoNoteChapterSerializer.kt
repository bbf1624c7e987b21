/*
 * Encodes and decodes EchoNoteChapter by hand against a class descriptor of three required strings
 * and one optional list of items. The descriptor is built from childSerializers, so the same
 * element serializers feed both the descriptor and the format. serialize writes elements in index
 * order and may leave the list out, while deserialize reads elements in any order, records each
 * one seen in a bit mask and checks that mask before building the chapter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Writes and reads EchoNoteChapter as four elements. Indices 0 to 3 follow the element order
 * and must match the indices in serialize, deserialize and childSerializers.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
public object EchoNoteChapterSerializer : GeneratedSerializer<EchoNoteChapter> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoNoteChapter") {
            val c = childSerializers()
            element("heading", c[0].descriptor)
            element("startedAt", c[1].descriptor)
            element("endedAt", c[2].descriptor)
            // Marked optional because deserialize falls back to an empty list when this element is
            // absent.
            element("items", c[3].descriptor, isOptional = true)
        }


    /**
     * The list serializer comes from index 3 of EchoNoteChapter.serializers, the same entry that
     * serialize and deserialize cast and use.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            EchoNoteChapter.serializers[3].value,
        )
    }

    override fun serialize(encoder: Encoder, value: EchoNoteChapter) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.heading)
            encodeStringElement(descriptor, 1, value.startedAt)
            encodeStringElement(descriptor, 2, value.endedAt)
            // An empty list is the default and is skipped unless the format asks for defaults to
            // be written; any list equal to an empty list counts as the default.
            if (shouldEncodeElementDefault(descriptor, 3) || value.items != emptyList<EchoNoteChapterItem>()) {
                encodeSerializableElement(
                    descriptor,
                    3,
                    EchoNoteChapter.serializers[3].value as KSerializer<List<EchoNoteChapterItem>>,
                    value.items,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): EchoNoteChapter {
        // Bits 0x1, 0x2, 0x4 and 0x8 record that heading, startedAt, endedAt and items were read.
        var bitMask0 = 0
        var heading: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var items: List<EchoNoteChapterItem>? = null
        decoder.decodeStructure(descriptor) {
            while (true) {
                val index = decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                when (index) {
                    0 -> {
                        heading = decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        startedAt = decodeStringElement(descriptor, 1)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        endedAt = decodeStringElement(descriptor, 2)
                        bitMask0 = bitMask0 or 0x4
                    }
                    3 -> {
                        items = decodeSerializableElement(
                            descriptor,
                            3,
                            EchoNoteChapter.serializers[3].value as KSerializer<List<EchoNoteChapterItem>>,
                            items,
                        )
                        bitMask0 = bitMask0 or 0x8
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // The three strings are required: with only heading and endedAt read the mask is 0x5, 0x5
        // and 7 gives 5, which is not 7, so the missing-field exception is raised for the unread
        // element.
        if ((bitMask0 and 7) != 7) throwMissingFieldException(bitMask0, 7, descriptor)
        // Bit 0x8 decides the list: if items was never read the chapter gets an empty list, so the
        // !! on items only runs after a read.
        return EchoNoteChapter(heading = heading!!, startedAt = startedAt!!, endedAt = endedAt!!, items = if ((bitMask0 and 8) != 0) items!! else emptyList())
    }
}
