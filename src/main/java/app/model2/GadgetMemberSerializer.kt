/*
 * Converts GadgetMember to and from kotlinx.serialization formats as six indexed elements, using
 * internal library helpers, which is why the file suppresses visibility checks. deserialize
 * gathers elements in any order, tracks their arrival in a bitmask, and rejects input that lacks
 * id, status or contact. serialize always writes those three and writes the three nullable ones
 * only when they are non-null or when the format requests defaults.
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
internal object GadgetMemberSerializer : GeneratedSerializer<GadgetMember> {
    /**
     * Entries line up with the descriptor indexes; name, invitedAt and acceptedAt are the nullable
     * ones.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(), String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): GadgetMember {
        val local = decoder.beginStructure(descriptor)
        var decodeId: String? = null
        var decodeStatus: String? = null
        var decodeName: String? = null
        var decodeContact: String? = null
        var decodeInvitedAt: String? = null
        var decodeAcceptedAt: String? = null
        var done = false
        var seen = 0
        while (!done) {
            // An index beyond 5 raises UnknownFieldException.
            when (val index = local.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    decodeId = local.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    decodeStatus = local.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    decodeName = local.decodeNullableSerializableElement(descriptor, 2, String.serializer(), decodeName)
                    seen = seen or 4
                }
                3 -> {
                    decodeContact = local.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    decodeInvitedAt = local.decodeNullableSerializableElement(descriptor, 4, String.serializer(), decodeInvitedAt)
                    seen = seen or 16
                }
                5 -> {
                    decodeAcceptedAt = local.decodeNullableSerializableElement(descriptor, 5, String.serializer(), decodeAcceptedAt)
                    seen = seen or 32
                }
                else -> throw UnknownFieldException(index)
            }
        }
        local.endStructure(descriptor)
        // 11 is 1 + 2 + 8, the bits of id, status and contact; for example, seen = 3 (no contact)
        // fails the check, and the descriptor is passed so the missing elements can be named.
        if ((seen and 11) != 11) throwMissingFieldException(seen, 11, descriptor)
        // The not-null assertions rely on the check above; optional elements that never arrived
        // stay null.
        return GadgetMember(decodeId!!, decodeStatus!!, decodeName, decodeContact!!, decodeInvitedAt, decodeAcceptedAt)
    }

    /**
     * Required elements are written unconditionally, in index order.
     */
    override fun serialize(encoder: Encoder, value: GadgetMember) {
        val local = encoder.beginStructure(descriptor)
        local.encodeStringElement(descriptor, 0, value.id)
        local.encodeStringElement(descriptor, 1, value.status)
        // Omitting a null here loses nothing, because deserialize leaves an absent optional
        // element null.
        if (local.shouldEncodeElementDefault(descriptor, 2) || value.name != null) {
            local.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.name)
        }
        local.encodeStringElement(descriptor, 3, value.contact)
        if (local.shouldEncodeElementDefault(descriptor, 4) || value.invitedAt != null) {
            local.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.invitedAt)
        }
        if (local.shouldEncodeElementDefault(descriptor, 5) || value.acceptedAt != null) {
            local.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.acceptedAt)
        }
        local.endStructure(descriptor)
    }

    /**
     * The second argument of addElement marks optionality and must agree with the required mask in
     * deserialize: it is false for indexes 0, 1 and 3, whose bits make 11.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetMember", this, 6).apply {
        addElement("id", false)
        addElement("status", false)
        addElement("name", true)
        addElement("contact", false)
        addElement("invitedAt", true)
        addElement("acceptedAt", true)
    }
}
