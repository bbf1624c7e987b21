/*
 * Reads and writes ConversationPage as six elements in fixed index order. The descriptor names the
 * elements and marks which may be absent. deserialize loops over the indices the decoder reports,
 * sets one bit per element seen, and then checks that the two required elements arrived before
 * building the page. serialize always writes the required pair and writes each optional element
 * only when it differs from its default or the format asks for defaults. Descriptor indices,
 * childSerializers order, the when branches and the bit values must all stay aligned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object ConversationPageSerializer : GeneratedSerializer<ConversationPage> {
    /**
     * The count 6 must equal the number of addElement calls. The flag passed with each name marks
     * it optional, so only conversationId and messages are required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.ConversationPage", this, 6).apply {
            addElement("conversationId", false)
            addElement("messages", false)
            addElement("activeSubmissions", true)
            addElement("hasMore", true)
            addElement("nextAfterSequence", true)
            addElement("nextBeforeSequence", true)
        }

    /**
     * Returned in descriptor order, indices 0 through 5, so position i must serialize element i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            ListSerializer(ConversationMessage.serializer()),
            ListSerializer(ActiveSubmissionSerializer),
            Boolean.serializer(),
            Long.serializer(),
            Long.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): ConversationPage {
        val input = decoder.beginStructure(descriptor)
        // Bit i is set when element i is decoded; reading only conversationId and hasMore gives
        // 0x1 or 0x8 = 0x9.
        var field = 0
        var conversationId: String? = null
        var messages: List<*>? = null
        var activeSubmissions: List<*>? = null
        var hasMore = false
        // These zero and false starting values are the defaults kept when an element is absent,
        // and serialize compares against the same values.
        var nextAfterSequence = 0L
        var nextBeforeSequence = 0L
        var reading = true
        while (reading) {
            // The decoder returns -1 once no elements remain, which ends the loop.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    conversationId = input.decodeStringElement(descriptor, 0)
                    field = field or 0x1
                }
                1 -> {
                    // The earlier value is passed so that a format seeing the key twice can merge
                    // into it or replace it.
                    messages = input.decodeSerializableElement(descriptor, 1, ListSerializer(ConversationMessage.serializer()), messages)
                    field = field or 0x2
                }
                2 -> {
                    activeSubmissions = input.decodeSerializableElement(descriptor, 2, ListSerializer(ActiveSubmissionSerializer), activeSubmissions)
                    field = field or 0x4
                }
                3 -> {
                    hasMore = input.decodeBooleanElement(descriptor, 3)
                    field = field or 0x8
                }
                4 -> {
                    nextAfterSequence = input.decodeLongElement(descriptor, 4)
                    field = field or 0x10
                }
                5 -> {
                    nextBeforeSequence = input.decodeLongElement(descriptor, 5)
                    field = field or 0x20
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask 0x3 demands bits 0 and 1. With field 0x9, 0x9 and 0x3 is 0x1, so the call
        // throws and reports messages as missing.
        if (field and 0x3 != 0x3) throwMissingFieldException(field, 0x3, descriptor)
        // The unchecked list casts hold because each list was decoded with the matching element
        // serializer. activeSubmissions falls back to an empty list when bit 0x4 is unset.
        return ConversationPage(
            conversationId!!,
            messages as List<ConversationMessage>,
            if (field and 0x4 != 0) activeSubmissions as List<ActiveSubmission> else emptyList(),
            hasMore,
            nextAfterSequence,
            nextBeforeSequence,
        )
    }

    override fun serialize(encoder: Encoder, value: ConversationPage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.conversationId)
        output.encodeSerializableElement(descriptor, 1, ListSerializer(ConversationMessage.serializer()), value.messages)
        // Optional elements are written only when the format encodes defaults or the value differs
        // from its default.
        if (
            output.shouldEncodeElementDefault(descriptor, 2) ||
            value.activeSubmissions != emptyList<Any>()
        ) {
            output.encodeSerializableElement(
                descriptor,
                2,
                ListSerializer(ActiveSubmissionSerializer),
                value.activeSubmissions,
            )
        }
        // hasMore defaults to false, so without default encoding it is written only when true.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.hasMore) {
            output.encodeBooleanElement(descriptor, 3, value.hasMore)
        }
        // A sequence of 0 counts as the default and is omitted in the same way.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.nextAfterSequence != 0L) {
            output.encodeLongElement(descriptor, 4, value.nextAfterSequence)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.nextBeforeSequence != 0L) {
            output.encodeLongElement(descriptor, 5, value.nextBeforeSequence)
        }
        output.endStructure(descriptor)
    }
}
