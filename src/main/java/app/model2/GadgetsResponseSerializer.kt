/*
 * Converts GadgetsResponse to and from a structure with one required element, gadgets, a list of
 * Gadget. An absent gadgets key is an error: decoding throws through throwMissingFieldException.
 * Encoding always writes the list, even when it is empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object GadgetsResponseSerializer : GeneratedSerializer<GadgetsResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.GadgetsResponse", this, 1).apply { addElement("gadgets", false) }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.builtins.ListSerializer(GadgetSerializer))

    override fun deserialize(decoder: Decoder): GadgetsResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var gadgets: List<Gadget>? = null
        var seen = 0
        var loop = true

        while (loop) {
            // Any index other than 0 and DECODE_DONE raises UnknownFieldException with that index.
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    gadgets = composite.decodeSerializableElement(desc, 0, kotlinx.serialization.builtins.ListSerializer(GadgetSerializer), gadgets)
                    seen = seen or 0x1
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(desc)
        // Example: input with no gadgets key leaves seen = 0, and 0 and 1 is 0, so the exception
        // is thrown before gadgets!! runs.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return GadgetsResponse(gadgets!!)
    }

    override fun serialize(encoder: Encoder, value: GadgetsResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // There is no shouldEncodeElementDefault check here, because a required element has no
        // default to skip.
        composite.encodeSerializableElement(desc, 0, kotlinx.serialization.builtins.ListSerializer(GadgetSerializer), value.gadgets)
        composite.endStructure(desc)
    }
}
