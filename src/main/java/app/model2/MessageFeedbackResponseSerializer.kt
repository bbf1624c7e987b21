/*
 * Serializer for MessageFeedbackResponse, whose single element, feedback, may be null but must
 * still appear in the input. Decoding takes the nullable element path with
 * MessageFeedbackSerializer and records presence in a bit mask. An explicit null therefore counts
 * as present, while an absent key raises a missing-field error after endStructure. Encoding always
 * writes the element and writes null when feedback is null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Internal visibility limits direct use of this serializer to its own module.
 */
internal object MessageFeedbackResponseSerializer : GeneratedSerializer<MessageFeedbackResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.MessageFeedbackResponse", this, 1).apply {
        addElement("feedback", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The nullable wrapper gives element 0 a nullable descriptor, matching the nullable decode
        // and encode calls.
        return arrayOf(MessageFeedbackSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): MessageFeedbackResponse {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var reading = true
        var seenMask = 0
        var nullFeedback: MessageFeedback? = null
        while (reading) {
            val i = compositeDecoder.decodeElementIndex(descriptor)
            when (i) {
                -1 -> reading = false
                0 -> {
                    // An explicit null input yields null here, and the mask bit below is still
                    // set.
                    nullFeedback = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, MessageFeedbackSerializer, nullFeedback)
                    seenMask = seenMask or 1
                }
                else -> throw UnknownFieldException(i)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // "feedback" must be present, even if null
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        // No !! is needed, since a present null becomes a null feedback.
        return MessageFeedbackResponse(nullFeedback)
    }

    override fun serialize(encoder: Encoder, value: MessageFeedbackResponse) {
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeNullableSerializableElement(descriptor, 0, MessageFeedbackSerializer, value.feedback)
        compositeEncoder.endStructure(descriptor)
    }
}
