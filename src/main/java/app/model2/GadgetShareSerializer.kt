/*
 * Converts GadgetShare to and from kotlinx.serialization formats as five indexed elements. Only
 * role is required: deserialize fails without it, while members and pending fall back to 0 and
 * owner and membershipId to null when absent. serialize mirrors this by omitting each optional
 * element that holds exactly those values, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object GadgetShareSerializer : GeneratedSerializer<GadgetShare> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(), Int.serializer(), GadgetShareOwnerSerializer.nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): GadgetShare {
        val local = decoder.beginStructure(descriptor)
        var decodeRole: String? = null
        // Starts at 0, the value passed to the constructor when members never arrives; a repeated
        // key keeps the last value read.
        var decodeMembers = 0
        var decodePending = 0
        var decodeOwner: GadgetShareOwner? = null
        var decodeMembershipId: String? = null
        var done = false
        var seen = 0
        while (!done) {
            // Elements may come in any order; an index above 4 raises UnknownFieldException.
            when (val index = local.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    decodeRole = local.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    decodeMembers = local.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    decodePending = local.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    // The owner serializer is wrapped as nullable in childSerializers but passed
                    // bare here; the nullable decode call handles an explicit null itself.
                    decodeOwner = local.decodeNullableSerializableElement(descriptor, 3, GadgetShareOwnerSerializer, decodeOwner)
                    seen = seen or 8
                }
                4 -> {
                    decodeMembershipId = local.decodeNullableSerializableElement(descriptor, 4, String.serializer(), decodeMembershipId)
                    seen = seen or 16
                }
                else -> throw UnknownFieldException(index)
            }
        }
        local.endStructure(descriptor)
        // Mask 1 is the bit for role; for example, input holding only members and pending gives
        // seen = 6 and fails.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        // decodeRole!! holds because of the mask check; counts and nullable values are passed as
        // decoded or as their starting values.
        return GadgetShare(decodeRole!!, decodeMembers, decodePending, decodeOwner, decodeMembershipId)
    }

    override fun serialize(encoder: Encoder, value: GadgetShare) {
        val local = encoder.beginStructure(descriptor)
        local.encodeStringElement(descriptor, 0, value.role)
        // Skipping zero round-trips, because an absent members decodes to 0 again.
        if (local.shouldEncodeElementDefault(descriptor, 1) || value.members != 0) {
            local.encodeIntElement(descriptor, 1, value.members)
        }
        if (local.shouldEncodeElementDefault(descriptor, 2) || value.pending != 0) {
            local.encodeIntElement(descriptor, 2, value.pending)
        }
        if (local.shouldEncodeElementDefault(descriptor, 3) || value.owner != null) {
            local.encodeNullableSerializableElement(descriptor, 3, GadgetShareOwnerSerializer, value.owner)
        }
        if (local.shouldEncodeElementDefault(descriptor, 4) || value.membershipId != null) {
            local.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.membershipId)
        }
        local.endStructure(descriptor)
    }

    /**
     * Only role is added as non-optional, matching the mask of 1 in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetShare", this, 5).apply {
        addElement("role", false)
        addElement("members", true)
        addElement("pending", true)
        addElement("owner", true)
        addElement("membershipId", true)
    }
}
