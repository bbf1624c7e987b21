/*
 * Converts an OutgoingDelivery to and from nine elements. Three are required strings: scope,
 * clientId and text. The other six are optional: phase, attempt, receiptKey, serverMessageId,
 * failureCode and retryable. Deserialize starts each optional field at its default, overwrites it
 * when the element appears, and records every element in a bit of seen, but it checks only the
 * three required bits. Serialize writes each optional element only when it differs from that
 * default, unless the format encodes defaults, so decoding restores the same values.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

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
import kotlinx.serialization.internal.throwMissingFieldException

object OutgoingDeliverySerializer : GeneratedSerializer<OutgoingDelivery> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.OutgoingDelivery", this, 9).apply {
        // The order of the calls fixes indices 0 to 8. A false flag marks an element as required
        // and true as optional, and the count 9 must match the number of calls.
        addElement("scope", false); addElement("clientId", false); addElement("text", false); addElement("phase", true); addElement("attempt", true)
        addElement("receiptKey", true); addElement("serverMessageId", true); addElement("failureCode", true); addElement("retryable", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        // Elements 0 to 3 are strings, 4 is an Int, 5 to 7 are nullable strings, and 8 is a
        // Boolean, in descriptor order.
        return arrayOf(string, string, string, string, Int.serializer(), string.nullable, string.nullable, string.nullable, Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): OutgoingDelivery {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        // Bits of the fields read; scope, clientId and text are required.
        var seen = 0
        var scope: String? = null
        var clientId: String? = null
        var text: String? = null
        // phase starts as null and is replaced with "preparing" when the object is built, while
        // attempt and retryable start at their defaults of 0 and false.
        var phase: String? = null
        var attempt = 0
        var receiptKey: String? = null
        var serverMessageId: String? = null
        var failureCode: String? = null
        var retryable = false
        var active = true
        while (active) {
            when (val index = composite.decodeElementIndex(serialDescriptor)) {
                -1 -> active = false
                0 -> {
                    scope = composite.decodeStringElement(serialDescriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    clientId = composite.decodeStringElement(serialDescriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    text = composite.decodeStringElement(serialDescriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    // phase is decoded as a non-null string even though its local variable is
                    // nullable, which leaves null to mean only that it was absent.
                    phase = composite.decodeStringElement(serialDescriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    attempt = composite.decodeIntElement(serialDescriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    receiptKey = composite.decodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), receiptKey)
                    seen = seen or 0x20
                }
                6 -> {
                    serverMessageId = composite.decodeNullableSerializableElement(serialDescriptor, 6, String.serializer(), serverMessageId)
                    seen = seen or 0x40
                }
                7 -> {
                    failureCode = composite.decodeNullableSerializableElement(serialDescriptor, 7, String.serializer(), failureCode)
                    seen = seen or 0x80
                }
                8 -> {
                    retryable = composite.decodeBooleanElement(serialDescriptor, 8)
                    seen = seen or 0x100
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(serialDescriptor)
        // 7 covers only the bits for scope, clientId and text. For example, input with clientId,
        // text and attempt gives seen = 0x16, and 0x16 and 7 = 6, so it throws for scope. The
        // optional bits from 0x8 to 0x100 are set but never checked.
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, serialDescriptor)
        // An absent phase becomes "preparing", the same default that serialize leaves out.
        return OutgoingDelivery(scope!!, clientId!!, text!!, phase ?: "preparing", attempt, receiptKey, serverMessageId, failureCode, retryable)
    }

    override fun serialize(encoder: Encoder, value: OutgoingDelivery) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        composite.encodeStringElement(serialDescriptor, 0, value.scope)
        composite.encodeStringElement(serialDescriptor, 1, value.clientId)
        composite.encodeStringElement(serialDescriptor, 2, value.text)
        // Each optional element below is skipped when it equals its default ("preparing", 0, null,
        // null, null, false), unless the format asks for defaults to be encoded.
        if (composite.shouldEncodeElementDefault(serialDescriptor, 3) || value.phase != "preparing") composite.encodeStringElement(serialDescriptor, 3, value.phase)
        if (composite.shouldEncodeElementDefault(serialDescriptor, 4) || value.attempt != 0) composite.encodeIntElement(serialDescriptor, 4, value.attempt)
        if (composite.shouldEncodeElementDefault(serialDescriptor, 5) || value.receiptKey != null) composite.encodeNullableSerializableElement(serialDescriptor, 5, String.serializer(), value.receiptKey)
        if (composite.shouldEncodeElementDefault(serialDescriptor, 6) || value.serverMessageId != null) composite.encodeNullableSerializableElement(serialDescriptor, 6, String.serializer(), value.serverMessageId)
        if (composite.shouldEncodeElementDefault(serialDescriptor, 7) || value.failureCode != null) composite.encodeNullableSerializableElement(serialDescriptor, 7, String.serializer(), value.failureCode)
        // retryable is written only when it is true, since false is its default.
        if (composite.shouldEncodeElementDefault(serialDescriptor, 8) || value.retryable) composite.encodeBooleanElement(serialDescriptor, 8, value.retryable)
        composite.endStructure(serialDescriptor)
    }
}
