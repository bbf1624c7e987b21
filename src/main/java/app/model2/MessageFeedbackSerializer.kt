/*
 * Defines the serializer for MessageFeedback: two strings, id and rating, plus a double,
 * createdAt, all required. deserialize sets a bit per element index as elements arrive in any
 * order and throws a missing-field error unless all three were seen. serialize writes all three
 * every time, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MessageFeedbackSerializer : GeneratedSerializer<MessageFeedback> {
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.MessageFeedback", this, 3)
			.apply {
				addElement("id", false)
				addElement("rating", false)
				addElement("createdAt", false)
			}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), Double.serializer())

	override fun deserialize(decoder: Decoder): MessageFeedback {
		val input = decoder.beginStructure(descriptor)
		var id: String? = null
		var rating: String? = null
		// 0.0 is only a placeholder. The check below throws before it could be returned unread.
		var createdAt = 0.0
		var seen = 0
		var cont = true
		while (cont) {
			when (val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> cont = false
				0 -> {
					id = input.decodeStringElement(descriptor, 0)
					seen = seen or 1
				}
				1 -> {
					rating = input.decodeStringElement(descriptor, 1)
					seen = seen or 2
				}
				2 -> {
					createdAt = input.decodeDoubleElement(descriptor, 2)
					seen = seen or 4
				}
				else -> throw UnknownFieldException(index)
			}
		}
		input.endStructure(descriptor)
		// 7 is 1 + 2 + 4, one bit per element. For example, input without rating gives seen 5, 5
		// and 7 = 5, and decoding throws.
		if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
        // Arguments are positional, so they must stay in constructor order: id, rating, createdAt.
        return MessageFeedback(id!!, rating!!, createdAt)
	}

	override fun serialize(encoder: Encoder, value: MessageFeedback) {
		val output = encoder.beginStructure(descriptor)
		output.encodeStringElement(descriptor, 0, value.id)
		output.encodeStringElement(descriptor, 1, value.rating)
		output.encodeDoubleElement(descriptor, 2, value.createdAt)
		output.endStructure(descriptor)
	}
}
