/*
 * Serializes GadgetInviteName as a structure with one required string element, name. Its
 * descriptor is built element by element through addElement, and deserialize loops until the
 * decoder reports done, then fails if name never appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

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

object GadgetInviteNameSerializer : GeneratedSerializer<GadgetInviteName> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.GadgetInviteName", this, 1).apply {
            addElement("name", false)
        }

    /**
     * A single entry, matching the one descriptor element at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: GadgetInviteName) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.name)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GadgetInviteName {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var decodeDone = false
        var bitMask0 = 0
        var name: String? = null
        while (!decodeDone) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> decodeDone = true
                0 -> {
                    name = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // "name" is required.
        if ((bitMask0 and 0x1) != 0x1) {
            throwMissingFieldException(bitMask0, 0x1, descriptor)
        }
        // name!! is covered by the mask check, so an empty string passes while a missing key does
        // not.
        return GadgetInviteName(name = name!!)
    }
}
