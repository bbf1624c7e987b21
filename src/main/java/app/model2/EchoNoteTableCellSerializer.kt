/*
 * Converts EchoNoteTableCell with two optional elements, text and sourceIds. An absent element
 * decodes to its default, an empty string or an empty list. When encoding, an element equal to its
 * default is left out unless the format asks for defaults. Because omission and the decode
 * defaults match, a cell with empty text and no sourceIds round-trips unchanged.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object EchoNoteTableCellSerializer : GeneratedSerializer<EchoNoteTableCell> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoNoteTableCell") {
            // isOptional lets formats accept input in which either key is missing.
            element("text", String.serializer().descriptor, isOptional = true)
            element("sourceIds", ListSerializer(String.serializer()).descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        ListSerializer(String.serializer())
    )

    override fun deserialize(decoder: Decoder): EchoNoteTableCell {
        var text: String? = null
        var sourceIds: List<String>? = null
        var seen1 = 0
        val composite = decoder.beginStructure(descriptor)
        var cont = true
        while (cont) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> {
                    text = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 0x1
                }
                1 -> {
                    // The value decoded so far is passed as the previous value, so a repeated key
                    // is handed the earlier list.
                    sourceIds = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        ListSerializer(String.serializer()),
                        sourceIds
                    )
                    seen1 = seen1 or 0x2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // Absent elements fall back to the same defaults that serialize omits.
        return EchoNoteTableCell(text ?: "", sourceIds ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: EchoNoteTableCell) {
        val composite = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is true when the format is set to encode defaults. Otherwise
        // empty text is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.text != "") {
            composite.encodeStringElement(descriptor, 0, value.text)
        }
        // The comparison uses list equality, so any empty list counts as the default and is
        // omitted.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.sourceIds != emptyList<String>()) {
            composite.encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(String.serializer()),
                value.sourceIds
            )
        }
        composite.endStructure(descriptor)
    }
}
