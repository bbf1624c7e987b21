/*
 * Reads and writes GadgetProduct as a structure with two required strings, id and name. Decoding
 * takes elements in any order and records each one seen as a bit in a mask. It builds the product
 * only after the structure is closed and both bits are set. Encoding always writes both strings in
 * index order.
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GadgetProductSerializer : GeneratedSerializer<GadgetProduct> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetProduct", this, 2).also {
        it.addElement("id", false)
        it.addElement("name", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): GadgetProduct {
        val input = decoder.beginStructure(descriptor)
        // Bit 1 marks id and bit 2 marks name; e.g. input with only id leaves 1, so the check
        // below fails.
        var seen = 0
        var id: String? = null
        var name: String? = null
        while (true) {
            // A repeated key overwrites the earlier value; any index other than 0 or 1 throws
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    id = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    name = input.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Both elements are required; report every one that is missing.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The !! cannot fail here because each bit is set only right after its field is assigned a
        // non-null string.
        return GadgetProduct(
            id = id!!,
            name = name!!
        )
    }

    override fun serialize(encoder: Encoder, value: GadgetProduct) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        output.endStructure(descriptor)
    }
}
