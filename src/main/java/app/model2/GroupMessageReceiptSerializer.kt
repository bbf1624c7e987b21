/*
 * Converts GroupMessageReceipt to and from kotlinx.serialization formats as three elements, all of
 * them required. deserialize reads them in any order, marks each arrival in a bitmask, and fails
 * unless all three were seen. serialize always writes every element in index order, so its output
 * never omits one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object GroupMessageReceiptSerializer : GeneratedSerializer<GroupMessageReceipt> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Int.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): GroupMessageReceipt {
        val local = decoder.beginStructure(descriptor)
        var decodeMessageId: String? = null
        // 0 is only a placeholder; the mask check guarantees it was overwritten before
        // construction.
        var decodeSequence = 0
        var decodeText: String? = null
        var done = false
        var seen = 0
        while (!done) {
            // An index above 2 raises UnknownFieldException.
            when (val index = local.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    decodeMessageId = local.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    decodeSequence = local.decodeIntElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    decodeText = local.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        local.endStructure(descriptor)
        // 7 is 1 + 2 + 4; for example, input lacking text gives seen = 3 and raises a
        // missing-field exception instead of constructing the object.
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
        // The assertions cannot fail once the check above passes.
        return GroupMessageReceipt(decodeMessageId!!, decodeSequence, decodeText!!)
    }

    override fun serialize(encoder: Encoder, value: GroupMessageReceipt) {
        val local = encoder.beginStructure(descriptor)
        local.encodeStringElement(descriptor, 0, value.messageId)
        local.encodeIntElement(descriptor, 1, value.sequence)
        local.encodeStringElement(descriptor, 2, value.text)
        local.endStructure(descriptor)
    }

    /**
     * All three elements are marked non-optional, consistent with the full mask of 7.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GroupMessageReceipt", this, 3).apply {
        addElement("messageId", false)
        addElement("sequence", false)
        addElement("text", false)
    }
}
