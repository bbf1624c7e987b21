/*
 * Writes and reads an EchoNoteSection as a five-element structure named
 * ai.impo.client.EchoNoteSection, in the shape of a kotlinx.serialization generated serializer.
 * The descriptor takes its element descriptors from childSerializers(), which reuses the list
 * serializers held by EchoNoteSection.childSerializers and uses EchoNoteTableSerializer for the
 * nullable table. deserialize and serialize both address elements by the indices 0 to 4 in the
 * descriptor's order, so adding or reordering a field means changing the descriptor,
 * childSerializers and both methods together.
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
object EchoNoteSectionSerializer : GeneratedSerializer<EchoNoteSection> {
    /**
     * heading and kind are required, while items, table and paragraphs are marked optional so that
     * input leaving them out still decodes.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoNoteSection") {
        val c = childSerializers()
        element("heading", c[0].descriptor)
        element("kind", c[1].descriptor)
        element("items", c[2].descriptor, isOptional = true)
        element("table", c[3].descriptor, isOptional = true)
        element("paragraphs", c[4].descriptor, isOptional = true)
    }

    /**
     * Positions in this array must match the element order in descriptor; slots 2 and 4 are read
     * through .value from EchoNoteSection.childSerializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), EchoNoteSection.childSerializers[2].value as KSerializer<*>, EchoNoteTableSerializer.nullable, EchoNoteSection.childSerializers[4].value as KSerializer<*>)

    override fun deserialize(decoder: Decoder): EchoNoteSection {
        val descriptor = descriptor
        val decoder = decoder.beginStructure(descriptor)
        val childSerializers = EchoNoteSection.childSerializers
        // seen0 is a bit mask set as each element is decoded: 1 heading, 2 kind, 4 items, 8 table,
        // 16 paragraphs.
        var seen0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: List<EchoNoteItem>? = null
        var local3: EchoNoteTable? = null
        var local4: List<EchoNoteParagraph>? = null
        var index = 1
        // Loops until decodeElementIndex returns -1 for the end of the structure, so elements may
        // arrive in any order, and an index outside 0..4 throws.
        while (index != 0) {
            val decode = decoder.decodeElementIndex(descriptor)
            when (decode) {
                -1 -> index = 0
                0 -> { local0 = decoder.decodeStringElement(descriptor, 0); seen0 = seen0 or 1 }
                1 -> { local1 = decoder.decodeStringElement(descriptor, 1); seen0 = seen0 or 2 }
                2 -> { local2 = decoder.decodeSerializableElement(descriptor, 2, childSerializers[2].value as KSerializer<List<EchoNoteItem>>, local2); seen0 = seen0 or 4 }
                3 -> { local3 = decoder.decodeNullableSerializableElement(descriptor, 3, EchoNoteTableSerializer, local3); seen0 = seen0 or 8 }
                4 -> { local4 = decoder.decodeSerializableElement(descriptor, 4, childSerializers[4].value as KSerializer<List<EchoNoteParagraph>>, local4); seen0 = seen0 or 16 }
                else -> throw SerializationException("An unknown field for index $decode")
            }
        }
        decoder.endStructure(descriptor)
        // The seen mask lets the constructor fill defaults or report missing required fields.
        if ((seen0 and 3) != 3) throwMissingFieldException(seen0, 3, descriptor)
        // Example: input with only heading and kind gives seen0 = 3, so the required check passes,
        // items and paragraphs become empty lists and table becomes null.
        return EchoNoteSection(heading = local0!!, kind = local1!!, items = if ((seen0 and 4) != 0) local2!! else emptyList(), table = if ((seen0 and 8) != 0) local3 else null, paragraphs = if ((seen0 and 16) != 0) local4!! else emptyList())
    }

    override fun serialize(encoder: Encoder, value: EchoNoteSection) {
        val descriptor = descriptor
        val encoder = encoder.beginStructure(descriptor)
        val childSerializers = EchoNoteSection.childSerializers
        val heading = value.heading
        val paragraphs = value.paragraphs
        val table = value.table
        val items = value.items
        // heading and kind have no default, so they are written every time.
        encoder.encodeStringElement(descriptor, 0, heading)
        encoder.encodeStringElement(descriptor, 1, value.kind)
        // Each optional element is written only when the encoder asks for defaults or the value
        // differs from its default, so an empty items list, a null table or an empty paragraphs
        // list is left out of the output.
        run {
            if (encoder.shouldEncodeElementDefault(descriptor, 2) || items != emptyList<EchoNoteItem>()) encoder.encodeSerializableElement(descriptor, 2, childSerializers[2].value as KSerializer<List<EchoNoteItem>>, items)
        }
        run {
            if (encoder.shouldEncodeElementDefault(descriptor, 3) || table != null) encoder.encodeNullableSerializableElement(descriptor, 3, EchoNoteTableSerializer, table)
        }
        run {
            if (encoder.shouldEncodeElementDefault(descriptor, 4) || paragraphs != emptyList<EchoNoteParagraph>()) encoder.encodeSerializableElement(descriptor, 4, childSerializers[4].value as KSerializer<List<EchoNoteParagraph>>, paragraphs)
        }
        encoder.endStructure(descriptor)
    }
}
