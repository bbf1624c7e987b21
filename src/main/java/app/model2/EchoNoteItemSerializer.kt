/*
 * Reads and writes EchoNoteItem, which has an optional lead, required text and sourceIds, nested
 * child items and an optional JSON widget. Both the descriptor and the coding methods take the
 * list serializers for sourceIds and children from EchoNoteItem.childSerializers at slots 2 and 3,
 * so that array must fill those slots. deserialize records the decoded elements in a bit mask,
 * requires text and sourceIds, and fills in null or empty defaults for the rest. serialize skips
 * lead, children and widget when they hold those defaults, unless the format encodes defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

internal object EchoNoteItemSerializer : GeneratedSerializer<EchoNoteItem> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.client.EchoNoteItem") {
            // Element descriptors come from the same array used for coding, so the descriptor
            // order and the serializer order cannot drift apart.
            val c = childSerializers()
            element("lead", c[0].descriptor, isOptional = true)
            element("text", c[1].descriptor)
            element("sourceIds", c[2].descriptor)
            element("children", c[3].descriptor, isOptional = true)
            element("widget", c[4].descriptor, isOptional = true)
        }


    override fun childSerializers(): Array<KSerializer<*>> {
        // Slots 2 and 3 must be non-null Lazy entries; reading value here forces them to be built.
        val s = EchoNoteItem.childSerializers
        return arrayOf(
            String.serializer().nullable,
            String.serializer(),
            s[2]!!.value as KSerializer<*>,
            s[3]!!.value as KSerializer<*>,
            JsonElement.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): EchoNoteItem {
        val input = decoder.beginStructure(descriptor)
        val s = EchoNoteItem.childSerializers
        // Bit i marks element i as seen; an input holding only text and sourceIds yields 0x2 or
        // 0x4 = 0x6.
        var field = 0
        var lead: String? = null
        var text: String? = null
        var sourceIds: List<String>? = null
        var children: List<EchoNoteItem>? = null
        var widget: JsonElement? = null
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    // The nullable decode accepts an explicit null for lead as well as a string.
                    lead = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), lead)
                    field = field or 0x1
                }
                1 -> {
                    text = input.decodeStringElement(descriptor, 1)
                    field = field or 0x2
                }
                2 -> {
                    // The cast is unchecked and relies on slot 2 holding a serializer for a list
                    // of strings.
                    sourceIds = input.decodeSerializableElement(descriptor, 2, s[2]!!.value as KSerializer<List<String>>, sourceIds)
                    field = field or 0x4
                }
                3 -> {
                    children = input.decodeSerializableElement(descriptor, 3, s[3]!!.value as KSerializer<List<EchoNoteItem>>, children)
                    field = field or 0x8
                }
                4 -> {
                    widget = input.decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), widget)
                    field = field or 0x10
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // 6 is bits 1 and 2, meaning text and sourceIds. An input with lead and text but no
        // sourceIds gives 0x3, and 0x3 and 6 = 2, which is not 6, so it throws.
        if ((field and 6) != 6) throwMissingFieldException(field, 6, descriptor)
        // An absent children element becomes an empty list, and an absent lead or widget becomes
        // null.
        return EchoNoteItem(lead = if ((field and 1) != 0) lead else null, text = text!!, sourceIds = sourceIds!!, children = if ((field and 8) != 0) children!! else emptyList(), widget = if ((field and 16) != 0) widget else null)
    }

    override fun serialize(encoder: Encoder, value: EchoNoteItem) {
        val output = encoder.beginStructure(descriptor)
        val s = EchoNoteItem.childSerializers
        // A null lead is left out unless shouldEncodeElementDefault holds; text and sourceIds are always
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.lead != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.lead)
        }
        output.encodeStringElement(descriptor, 1, value.text)
        output.encodeSerializableElement(descriptor, 2, s[2]!!.value as KSerializer<List<String>>, value.sourceIds)
        // Children are written only when the list is non-empty, unless the format encodes
        // defaults.
        if (
            output.shouldEncodeElementDefault(descriptor, 3) ||
            value.children != emptyList<Any>()
        ) {
            output.encodeSerializableElement(
                descriptor,
                3,
                s[3]!!.value as KSerializer<List<EchoNoteItem>>,
                value.children,
            )
        }
        // A null widget is skipped under the same rule as lead.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.widget != null) {
            output.encodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), value.widget)
        }
        output.endStructure(descriptor)
    }
}
