/*
 * Converts a SessionReadAnswer to and from a three-slot structure: a sessionId string, a
 * lastReadSeq int and an optional nullable appBadge int. serialize always writes the two required
 * slots, and writes appBadge only when it is non-null or the format asks for defaults. deserialize
 * reads slots in any order, tracks them in a bitmask and rejects input that lacks either required
 * slot.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object SessionReadAnswerSerializer : GeneratedSerializer<SessionReadAnswer> {
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.SessionReadAnswer") {
	    val c = childSerializers()
	    element("sessionId", c[0].descriptor)
	    element("lastReadSeq", c[1].descriptor)
	    element("appBadge", c[2].descriptor, isOptional = true)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		Int.serializer(),
		(Int.serializer()).nullable,
	)

	@Suppress("DEPRECATION")
	override fun serialize(encoder: Encoder, value: SessionReadAnswer) {
		val descriptor = descriptor
		encoder.beginStructure(descriptor).apply {
			encodeStringElement(descriptor, 0, value.sessionId)
			encodeIntElement(descriptor, 1, value.lastReadSeq)
			if (shouldEncodeElementDefault(descriptor, 2) || value.appBadge != null) encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.appBadge)
			endStructure(descriptor)
		}
	}

	override fun deserialize(decoder: Decoder): SessionReadAnswer {
		val descriptor = descriptor
		return decoder.beginStructure(descriptor).run {
			var sessionId: String? = null
			// lastReadSeq is a primitive starting at 0, so the bitmask, not this variable, shows
			// whether it was present; input without lastReadSeq is rejected rather than read as 0.
			var lastReadSeq = 0
			var appBadge: Int? = null
			var seen = 0
			var done = false
			while (!done) {
				when (val i = decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> done = true
					0 -> {
						sessionId = decodeStringElement(descriptor, 0)
						seen = seen or 1
					}
					1 -> {
						lastReadSeq = decodeIntElement(descriptor, 1)
						seen = seen or 2
					}
					2 -> {
						appBadge = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), previousValue = appBadge)
						seen = seen or 4
					}
					else -> throw SerializationException("An unknown field for index $i")
				}
			}
			// Masking seen with 3 keeps the bits for sessionId (1) and lastReadSeq (2). Input
			// carrying only sessionId gives 1, which is not 3, so the missing-field exception is
			// thrown.
			endStructure(descriptor)
			// sessionId and lastReadSeq are required
			if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
			// appBadge stays null when it is absent or given as null.
			SessionReadAnswer(sessionId = sessionId!!, lastReadSeq = lastReadSeq, appBadge = appBadge)
		}
	}
}
