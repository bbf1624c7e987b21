/*
 * Serializes MainChatReadState, whose three elements are all optional: a nullable conversationId,
 * an int lastReadSequence and a hasUnread flag. deserialize starts from null, 0 and false and
 * overwrites only the elements present, so it makes no missing-field check. serialize omits any
 * element still at that starting value unless the format asks for defaults, so a round trip keeps
 * the same values.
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

@OptIn(InternalSerializationApi::class)
object MainChatReadStateSerializer : GeneratedSerializer<MainChatReadState> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.MainChatReadState", this, 3).apply {
        // The true flag marks each element optional, telling formats that an absent key is
        // allowed.
        addElement("conversationId", true)
        addElement("lastReadSequence", true)
        addElement("hasUnread", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable, Int.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): MainChatReadState {
        val d = descriptor
        val input = decoder.beginStructure(d)
        var position = 0
        // These starting values are what the object gets for absent keys. They must match the
        // values serialize skips, or an omitted field would decode differently.
        var conversationId: String? = null
        var lastReadSequence = 0
        var hasUnread = false
        loop@ while (true) {
            when (val i = input.decodeElementIndex(d)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    position = position or 1
                    // conversationId goes through the nullable path, so an explicit null in the
                    // input is accepted and stored as null.
                    conversationId = input.decodeNullableSerializableElement(d, 0, String.serializer(), conversationId)
                }
                1 -> {
                    position = position or 2
                    lastReadSequence = input.decodeIntElement(d, 1)
                }
                2 -> {
                    position = position or 4
                    hasUnread = input.decodeBooleanElement(d, 2)
                }
                else -> throw UnknownFieldException(i)
            }
        }
        input.endStructure(d)
        return MainChatReadState(
            conversationId = conversationId,
            lastReadSequence = lastReadSequence,
            hasUnread = hasUnread,
        )
    }

    override fun serialize(encoder: Encoder, value: MainChatReadState) {
        val d = descriptor
        val output = encoder.beginStructure(d)
        val conversationId = value.conversationId
        val lastReadSequence = value.lastReadSequence
        val hasUnread = value.hasUnread
        // Example: conversationId null, lastReadSequence 5 and hasUnread false writes only
        // lastReadSequence when defaults are not requested. Reading that back restores null and
        // false from the starting values.
        if (output.shouldEncodeElementDefault(d, 0) || conversationId != null) {
            output.encodeNullableSerializableElement(d, 0, String.serializer(), conversationId)
        }
        if (output.shouldEncodeElementDefault(d, 1) || lastReadSequence != 0) {
            output.encodeIntElement(d, 1, lastReadSequence)
        }
        if (output.shouldEncodeElementDefault(d, 2) || hasUnread) {
            output.encodeBooleanElement(d, 2, hasUnread)
        }
        output.endStructure(d)
    }
}
