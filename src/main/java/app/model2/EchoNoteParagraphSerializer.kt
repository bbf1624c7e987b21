/*
 * Converts EchoNoteParagraph to and from a structured form with two required elements: text at
 * index 0 and sourceIds at index 1. The descriptor, childSerializers, deserialize and serialize
 * all rely on that same index order. Decoding accepts the elements in any order, records each one
 * it sees in a bit mask, and fails once the structure ends if either element is absent.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object EchoNoteParagraphSerializer : GeneratedSerializer<EchoNoteParagraph> {
    /**
     * The order of the elements here fixes the indexes used below. Building the descriptor calls
     * childSerializers(), so the lazy list serializer is resolved when this object initializes.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoNoteParagraph") {
            val c = childSerializers()
            element("text", c[0].descriptor)
            element("sourceIds", c[1].descriptor)
        }

    /**
     * Text always uses the built-in string serializer; only the list serializer comes from
     * position 1 of EchoNoteParagraph.childSerializers().
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = EchoNoteParagraph.childSerializers()
        return arrayOf(String.serializer(), childSerializers[1].value)
    }

    override fun deserialize(decoder: Decoder): EchoNoteParagraph {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = EchoNoteParagraph.childSerializers()
        var text: String? = null
        var sourceIds: List<String>? = null
        // Bit mask of decoded elements: 0b1 marks text and 0b10 marks sourceIds.
        var fields = 0
        var index = 0
        var decoding = true
        while (decoding) {
            // An index of -1 means no elements remain; any index other than 0 or 1 is rejected.
            index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> decoding = false
                0 -> {
                    text = composite.decodeStringElement(descriptor, 0)
                    fields = fields or 0b1
                }
                1 -> {
                    sourceIds = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        childSerializers[1].value as KSerializer<List<String>>,
                        sourceIds
                    )
                    fields = fields or 0b10
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }

        composite.endStructure(descriptor)
        // Both fields are required.
        if (0b11 != (fields and 0b11)) {
            // For input holding only text, fields is 0b01, and 0b01 and 0b11 gives 0b01, which
            // differs from 0b11, so this throws and reports sourceIds as missing.
            throwMissingFieldException(fields, 0b11, descriptor)
        }
        // Both values are non-null here because each bit is set only right after its value has
        // been assigned.
        return EchoNoteParagraph(requireNotNull(text), requireNotNull(sourceIds))
    }

    override fun serialize(encoder: Encoder, value: EchoNoteParagraph) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = EchoNoteParagraph.childSerializers()
        // Elements are written in index order, text first and then sourceIds.
        composite.encodeStringElement(descriptor, 0, value.text)
        composite.encodeSerializableElement(descriptor, 1, childSerializers[1].value as KSerializer<List<String>>, value.sourceIds)
        composite.endStructure(descriptor)
    }
}
