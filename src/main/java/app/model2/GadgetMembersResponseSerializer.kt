/*
 * Converts GadgetMembersResponse to and from a structure with one optional element, members, a
 * list of GadgetMember. The descriptor is a PluginGeneratedSerialDescriptor built with this
 * object, and it takes its element descriptors from childSerializers. The file-level suppression
 * lets the code reach that class and UnknownFieldException. Absent members decode to an empty
 * list, and an empty list is not written unless the format requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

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
object GadgetMembersResponseSerializer : GeneratedSerializer<GadgetMembersResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.GadgetMembersResponse", this, 1).apply { addElement("members", true) }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.builtins.ListSerializer(GadgetMemberSerializer))

    override fun deserialize(decoder: Decoder): GadgetMembersResponse {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var members: List<GadgetMember>? = null
        var seen = 0
        var loop = true

        while (loop) {
            when (val i = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    members = composite.decodeSerializableElement(desc, 0, kotlinx.serialization.builtins.ListSerializer(GadgetMemberSerializer), members)
                    seen = seen or 0x1
                }
                else -> throw UnknownFieldException(i)
            }
        }
        composite.endStructure(desc)
        // Null here means the members key never appeared, because a decoded list is never null;
        // any unknown index has already raised UnknownFieldException in the loop.
        return GadgetMembersResponse(members ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: GadgetMembersResponse) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Empty members are omitted when defaults are off, and decoding that output gives an empty
        // list again.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.members != emptyList<GadgetMember>()) {
            composite.encodeSerializableElement(desc, 0, kotlinx.serialization.builtins.ListSerializer(GadgetMemberSerializer), value.members)
        }
        composite.endStructure(desc)
    }
}
