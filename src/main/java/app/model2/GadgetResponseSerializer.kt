/*
 * Serializes GadgetResponse as a structure with one required element, gadget, whose content is
 * delegated to GadgetSerializer. Deserialization loops until the decoder reports -1, rejects any
 * other index, and fails if gadget never appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GadgetResponseSerializer : GeneratedSerializer<GadgetResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetResponse", this, 1).apply {
        addElement("gadget", false)
    }

    /**
     * Lists serializers in descriptor index order; the single entry matches gadget at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(GadgetSerializer)

    override fun serialize(encoder: Encoder, value: GadgetResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, GadgetSerializer, value.gadget)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GadgetResponse {
        var gadget: Gadget? = null
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // A repeated gadget key decodes again, with the earlier value handed to the
                    // decoder as the previous one.
                    gadget = input.decodeSerializableElement(descriptor, 0, GadgetSerializer, gadget)
                    bitMask0 = bitMask0 or 0x1
                }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Bit 0x1 is set only by index 0, so input without a gadget key, such as an empty object,
        // is rejected here.
        if ((bitMask0 and 0x1) != 0x1) {
            throwMissingFieldException(bitMask0, 0x1, descriptor)
        }
        return GadgetResponse(gadget!!)
    }
}
