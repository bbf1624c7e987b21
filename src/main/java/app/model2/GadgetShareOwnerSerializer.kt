/*
 * Reads and writes GadgetShareOwner through kotlinx.serialization as a structure holding one
 * required string, name. deserialize collects elements until the decoder signals the end and
 * throws UnknownFieldException for any index other than 0. It fails if name never arrived.
 * serialize always emits name.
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
object GadgetShareOwnerSerializer : GeneratedSerializer<GadgetShareOwner> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetShareOwner", this, 1).apply {
        addElement("name", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): GadgetShareOwner {
        val d = descriptor
        val input = decoder.beginStructure(d)
        var position = 0
        var name: String? = null
        loop@ while (true) {
            when (val i = input.decodeElementIndex(d)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    position = position or 1
                    // A repeated name key overwrites the earlier value while the bit stays set, so
                    // the result holds the last one seen.
                    name = input.decodeStringElement(d, 0)
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(d)
        // Each bit of position marks a decoded element; all required ones must be present.
        if ((position and 1) != 1) throwMissingFieldException(position, 1, d)
        // name!! cannot fail here because throwMissingFieldException throws whenever bit 1 is
        // clear.
        return GadgetShareOwner(
            name = name!!,
        )
    }

    override fun serialize(encoder: Encoder, value: GadgetShareOwner) {
        val d = descriptor
        val output = encoder.beginStructure(d)
        // name is written unconditionally, matching its required flag, so the output decodes back
        // without a missing-field error.
        output.encodeStringElement(d, 0, value.name)
        output.endStructure(d)
    }
}
