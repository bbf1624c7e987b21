/*
 * Converts ModelCatalog to and from a structure of three optional elements: power and catalog,
 * each a list of AgentModelChoice, and admin, a Boolean. Each has a default (an empty list, or
 * false), so decoding never fails on a missing key and fills in the default instead. Encoding
 * omits any element equal to its default unless the format asks for defaults. The descriptor,
 * childSerializers, the decode branches and the constructor arguments all keep the same order:
 * power, catalog, admin.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ModelCatalogSerializer : GeneratedSerializer<ModelCatalog> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.ModelCatalog", this, 3).apply {
            addElement("power", true)
            addElement("catalog", true)
            addElement("admin", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(kotlinx.serialization.builtins.ListSerializer(AgentModelChoiceSerializer), kotlinx.serialization.builtins.ListSerializer(AgentModelChoiceSerializer), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): ModelCatalog {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var power: List<AgentModelChoice>? = null
        var catalog: List<AgentModelChoice>? = null
        // Starts at false, so an absent admin key yields false without any further check.
        var admin = false
        var seen = 0
        var loop = true

        while (loop) {
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    power = composite.decodeSerializableElement(desc, 0, kotlinx.serialization.builtins.ListSerializer(AgentModelChoiceSerializer), power)
                    seen = seen or 0x1
                }
                1 -> {
                    catalog = composite.decodeSerializableElement(desc, 1, kotlinx.serialization.builtins.ListSerializer(AgentModelChoiceSerializer), catalog)
                    seen = seen or 0x2
                }
                2 -> {
                    admin = composite.decodeBooleanElement(desc, 2)
                    seen = seen or 0x4
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(desc)
        // The arguments are positional, so they must stay in the order power, catalog, admin; a
        // null list means its key never appeared.
        return ModelCatalog(power ?: emptyList(), catalog ?: emptyList(), admin)
    }

    override fun serialize(encoder: Encoder, value: ModelCatalog) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        if (composite.shouldEncodeElementDefault(desc, 0) || value.power != emptyList<AgentModelChoice>()) {
            composite.encodeSerializableElement(desc, 0, kotlinx.serialization.builtins.ListSerializer(AgentModelChoiceSerializer), value.power)
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || value.catalog != emptyList<AgentModelChoice>()) {
            composite.encodeSerializableElement(desc, 1, kotlinx.serialization.builtins.ListSerializer(AgentModelChoiceSerializer), value.catalog)
        }
        // admin is written only when it is true or when defaults are requested. Example: power =
        // [], catalog = [one choice] and admin = false with defaults off writes only catalog, and
        // decoding that output gives back the same three values.
        if (composite.shouldEncodeElementDefault(desc, 2) || value.admin) {
            composite.encodeBooleanElement(desc, 2, value.admin)
        }
        composite.endStructure(desc)
    }
}
