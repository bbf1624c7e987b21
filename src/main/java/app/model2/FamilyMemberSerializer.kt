/*
 * Serializes and deserializes FamilyMember as eight indexed elements using internal
 * kotlinx.serialization APIs, with visibility checks suppressed. The descriptor fixes each
 * element's index and optionality, childSerializers lists matching serializers, and both
 * deserialize and serialize address elements by those same indices, so all four must change
 * together. Decoding fills a slot array in whatever order elements arrive and tracks them in a
 * bitmask; encoding skips optional elements that hold their defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object FamilyMemberSerializer : GeneratedSerializer<FamilyMember> {
    /**
     * Only id and status are marked required; a missing role is defaulted in deserialize, the
     * other optional elements stay null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.FamilyMember", this, 8).also { descriptor ->
        descriptor.addElement("id", false)
        descriptor.addElement("status", false)
        descriptor.addElement("role", true)
        descriptor.addElement("person", true)
        descriptor.addElement("contact", true)
        descriptor.addElement("invitedAt", true)
        descriptor.addElement("joinedAt", true)
        descriptor.addElement("expiresAt", true)
    }

    /**
     * Order matches the descriptor: three plain strings, then a nullable FamilyPerson and four
     * nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            FamilyPerson.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
        )

    override fun deserialize(decoder: Decoder): FamilyMember {
        // Slot n holds element n; unread optional slots stay null.
        val values = Array<Any?>(8) { null }
        // Bit n is set once element n has been read
        var seen = 0
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var continueLoop = true
        while (continueLoop) {
            // decodeElementIndex yields element indices in input order, not descriptor order,
            // until DECODE_DONE.
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> continueLoop = false
                0 -> values[0] = composite.decodeStringElement(descriptor, 0)
                1 -> values[1] = composite.decodeStringElement(descriptor, 1)
                2 -> values[2] = composite.decodeStringElement(descriptor, 2)
                // decodeNullableSerializableElement gets the slot's current value as its previous
                // value.
                3 -> values[3] = composite.decodeNullableSerializableElement(descriptor, 3, FamilyPerson.serializer(), values[3])
                4 -> values[4] = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), values[4])
                5 -> values[5] = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), values[5])
                6 -> values[6] = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), values[6])
                7 -> values[7] = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), values[7])
                else -> throw UnknownFieldException(index)
            }
            // DECODE_DONE is negative and stays out of the mask; reading id, status and role gives
            // seen = 0b111 = 7.
            if (index >= 0) seen = seen or (1 shl index)
        }
        composite.endStructure(descriptor)
        // Elements 0 and 1 are required; a missing role falls back to "member"
        if ((seen and 0x3) != 0x3) throwMissingFieldException(seen, 0x3, descriptor)
        // The required check makes the first two casts non-null; with seen = 0x3, bit 2 is clear
        // and role becomes "member".
        return FamilyMember(values[0] as String, values[1] as String, if ((seen and 0x4) == 0) "member" else values[2] as String, values[3] as FamilyPerson?, values[4] as String?, values[5] as String?, values[6] as String?, values[7] as String?)
    }

    override fun serialize(encoder: Encoder, value: FamilyMember) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // id and status are always written because decoding requires them.
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.status)
        // Role is written when it differs from "member" or the format asks for defaults, so a
        // default role is omitted and restored on decode through its missing bit.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.role != "member") {
            composite.encodeStringElement(descriptor, 2, value.role)
        }
        // Each nullable field is skipped when null unless defaults are requested; on decode its
        // slot then stays null.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.person != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, FamilyPerson.serializer(), value.person)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.contact != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.contact)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.invitedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.invitedAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.joinedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.joinedAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.expiresAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.expiresAt)
        }
        composite.endStructure(descriptor)
    }
}
