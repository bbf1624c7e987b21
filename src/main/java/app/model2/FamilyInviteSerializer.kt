/*
 * Converts FamilyInvite to and from a kotlinx.serialization format using five elements. These are
 * a string id, a FamilyInviteName and a FamilyPerson handled by their own serializers, and two
 * nullable strings. The descriptor, childSerializers, deserialize and serialize all address
 * elements by the same indexes 0 to 4. Decoding records each element read as a bit in a mask and
 * fails unless the first three are all present; invitedAt and expiresAt fall back to null.
 * Encoding writes the three required elements in order and leaves out a null invitedAt or
 * expiresAt unless defaults are requested.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object FamilyInviteSerializer : GeneratedSerializer<FamilyInvite> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.FamilyInvite") {
        val c = childSerializers()
        element("id", c[0].descriptor)
        element("family", c[1].descriptor)
        element("from", c[2].descriptor)
        element("invitedAt", c[3].descriptor, isOptional = true)
        element("expiresAt", c[4].descriptor, isOptional = true)
    }

    /**
     * Only positions 3 and 4 are nullable. The order must match the element names in the
     * descriptor, because the descriptor reads this array by position.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullableStringSerializer = String.serializer().nullable
        return arrayOf(
            String.serializer(),
            FamilyInviteNameSerializer,
            FamilyPersonSerializer,
            nullableStringSerializer,
            nullableStringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): FamilyInvite {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var index: Int
        var id: String? = null
        var family: FamilyInviteName? = null
        var from: FamilyPerson? = null
        var invitedAt: String? = null
        var expiresAt: String? = null
        var bitMask0 = 0
        var loop = true
        while (loop) {
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                DECODE_DONE -> loop = false
                0 -> {
                    id = compositeDecoder.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    // Nested objects are decoded by their own serializers, with the value held so
                    // far passed as the previous value.
                    family = compositeDecoder.decodeSerializableElement(descriptor, 1, FamilyInviteNameSerializer, family)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    from = compositeDecoder.decodeSerializableElement(descriptor, 2, FamilyPersonSerializer, from)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    invitedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), invitedAt)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    expiresAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), expiresAt)
                    bitMask0 = bitMask0 or 16
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        // 7 is 1+2+4, the bits of id, family and from. Input with id and from but no family gives
        // a mask of 5, and 5 and 7 is 5, so decoding throws.
        if ((bitMask0 and 7) != 7) throwMissingFieldException(bitMask0, 7, descriptor)
        // invitedAt and expiresAt are null unless their bit (8 or 16) is set. An explicit null in
        // the input sets the bit but still yields null.
        return FamilyInvite(id = id!!, family = family!!, from = from!!, invitedAt = if ((bitMask0 and 8) != 0) invitedAt else null, expiresAt = if ((bitMask0 and 16) != 0) expiresAt else null)
    }

    override fun serialize(encoder: Encoder, value: FamilyInvite) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.id)
        compositeEncoder.encodeSerializableElement(descriptor, 1, FamilyInviteNameSerializer, value.family)
        compositeEncoder.encodeSerializableElement(descriptor, 2, FamilyPersonSerializer, value.from)
        // A null invitedAt or expiresAt is left out unless the encoder asks for defaults, and
        // deserialize reads the absent element back as null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.invitedAt != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.invitedAt)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.expiresAt != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.expiresAt)
        }
        compositeEncoder.endStructure(descriptor)
    }
}
