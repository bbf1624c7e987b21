/*
 * kotlinx.serialization serializer for TaskReceipt, whose four string elements are all required.
 * Decoding reads elements in the decoder's order, records each as a bit in fieldMask and throws if
 * any bit of 0xf is missing. Encoding writes all four unconditionally in index order, so a receipt
 * it writes always decodes again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object TaskReceiptSerializer: GeneratedSerializer<TaskReceipt> {

    /**
     * All four elements are marked non-optional, matching the 0xf mask checked after decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.TaskReceipt", this, 4).apply {
        addElement("taskId", false)
        addElement("conversationId", false)
        addElement("messageId", false)
        addElement("submissionId", false)
    }

    /**
     * Builds the array through arrayOfNulls and fills all four slots with one shared String
     * serializer. The unchecked cast therefore returns an array with no null entries, where entry
     * i serves element i.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = arrayOfNulls<KSerializer<*>>(4)
        val stringSerializer = String.serializer()
        serializers[0] = stringSerializer
        serializers[1] = stringSerializer
        serializers[2] = stringSerializer
        serializers[3] = stringSerializer
        @Suppress("UNCHECKED_CAST")
        return serializers as Array<KSerializer<*>>
    }

    override fun deserialize(decoder: Decoder): TaskReceipt {

        val descriptor = descriptor

        return decoder.decodeStructure(descriptor) {

            // Bits 0x1, 0x2, 0x4 and 0x8 stand for taskId, conversationId, messageId and
            // submissionId, in that order.
            var fieldMask: Int = 0b0000

            @Suppress("LocalVariableName")//taskId
            var _taskId: String? = null
            @Suppress("LocalVariableName")//conversationId
            var _conversationId: String? = null
            @Suppress("LocalVariableName")//messageId
            var _messageId: String? = null
            @Suppress("LocalVariableName")//submissionId
            var _submissionId: String? = null

            while (true) {

                val index = decodeElementIndex(descriptor)
                when (index) {

                    0 -> {

                        //taskId
                        _taskId = decodeStringElement(descriptor, 0)
                        fieldMask = fieldMask or 0x1
                    }

                    1 -> {

                        //conversationId
                        _conversationId = decodeStringElement(descriptor, 1)
                        fieldMask = fieldMask or 0x2
                    }

                    2 -> {

                        //messageId
                        _messageId = decodeStringElement(descriptor, 2)
                        fieldMask = fieldMask or 0x4
                    }

                    3 -> {

                        //submissionId
                        _submissionId = decodeStringElement(descriptor, 3)
                        fieldMask = fieldMask or 0x8
                    }

                    // DECODE_DONE ends the loop. Other indices outside 0 to 3 throw an
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break

                    else -> throw UnknownFieldException(index)
                }
            }

            // all four elements are required
            if ((fieldMask and 0xf) != 0xf) {
                // Example: a receipt lacking messageId reaches this check with 0xb. Since 0xb and
                // 0xf is 0xb, a missing-field error names messageId, so the non-null assertions
                // below never see null.
                throwMissingFieldException(fieldMask, 0xf, descriptor)
            }

            //call class constructor
            TaskReceipt(
                taskId = _taskId!!,
                conversationId = _conversationId!!,
                messageId = _messageId!!,
                submissionId = _submissionId!!,
            )
        }
    }

    /**
     * Writes all four strings with no default check, so every key is present in the output.
     */
    override fun serialize(encoder: Encoder, value: TaskReceipt) {

        val descriptor = descriptor

        encoder.encodeStructure(descriptor) {

            encodeStringElement(descriptor, 0, value.taskId)
            encodeStringElement(descriptor, 1, value.conversationId)
            encodeStringElement(descriptor, 2, value.messageId)
            encodeStringElement(descriptor, 3, value.submissionId)
        }
    }
}
