/*
 * Encodes and decodes GadgetInvite with a hand-written kotlinx.serialization serializer. The
 * file-level Suppress lets it reach the library's internal missing-field helper. The descriptor
 * lists five elements whose order fixes their indices, and childSerializers gives a serializer for
 * each index. deserialize reads elements in any order and records each one in a bit mask, then
 * rejects input that lacks id, gadget or from.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object GadgetInviteSerializer : GeneratedSerializer<GadgetInvite> {
    /**
     * addElement's second argument marks the element optional, so only invitedAt and expiresAt may
     * be absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetInvite", this, 5).apply {
        addElement("id", false)
        addElement("gadget", false)
        addElement("from", false)
        addElement("invitedAt", true)
        addElement("expiresAt", true)
    }

    /**
     * The order must match the descriptor's element indices 0 to 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), GadgetInviteNameSerializer, GadgetInviteNameSerializer, String.serializer().nullable, String.serializer().nullable)

    override fun deserialize(decoder: Decoder): GadgetInvite {
        val decoder3 = decoder.beginStructure(descriptor)
        var id: String? = null
        var gadget: GadgetInviteName? = null
        var from: GadgetInviteName? = null
        var invitedAt: String? = null
        var expiresAt: String? = null
        // Bit i is set when element i is read; for example, id plus from gives 1 or 4 = 5.
        var seen1 = 0
        var running = true
        while (running) {
            when (val index = decoder3.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    id = decoder3.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    // The current value is passed in so a repeated key can be merged with it.
                    gadget = decoder3.decodeSerializableElement(descriptor, 1, GadgetInviteNameSerializer, gadget)
                    seen1 = seen1 or 2
                }
                2 -> {
                    from = decoder3.decodeSerializableElement(descriptor, 2, GadgetInviteNameSerializer, from)
                    seen1 = seen1 or 4
                }
                3 -> {
                    // An explicit null is decoded as null and still sets the element's bit.
                    invitedAt = decoder3.decodeNullableSerializableElement(descriptor, 3, String.serializer(), invitedAt)
                    seen1 = seen1 or 8
                }
                4 -> {
                    expiresAt = decoder3.decodeNullableSerializableElement(descriptor, 4, String.serializer(), expiresAt)
                    seen1 = seen1 or 16
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder3.endStructure(descriptor)
        // 7 covers bits 0 to 2. If only id and gadget are read, the mask is 3, 3 and 7 is 3, so
        // the call throws and names from as missing.
        if ((seen1 and 7) != 7) throwMissingFieldException(seen1, 7, descriptor)
        // Optional fields that never appeared stay null.
        return GadgetInvite(id!!, gadget!!, from!!, invitedAt, expiresAt)
    }

    override fun serialize(encoder: Encoder, value: GadgetInvite) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeSerializableElement(descriptor, 1, GadgetInviteNameSerializer, value.gadget)
        output.encodeSerializableElement(descriptor, 2, GadgetInviteNameSerializer, value.from)
        // A null optional field is left out unless the format asks for defaults to be encoded.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.invitedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.invitedAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.expiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.expiresAt)
        }
        output.endStructure(descriptor)
    }
}
