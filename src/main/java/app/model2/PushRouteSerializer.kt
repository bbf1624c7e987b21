/*
 * Converts PushRoute to and from kotlinx.serialization formats using seven string elements: five
 * required ones (eventId, registrationId, category, targetId, expiresAt) and two nullable,
 * optional ones. The descriptor is built from childSerializers, and deserialize and serialize
 * address elements by the same indices 0 to 6. deserialize accepts elements in any order, marks
 * each one read in a bit set, and fails unless all five required bits are present. serialize
 * writes the required five unconditionally and the optional two only when they are non-null or
 * when the format requests defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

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

object PushRouteSerializer : GeneratedSerializer<PushRoute> {
	/**
	 * Indices 0 to 4 are not marked optional, so they count as required. Their positions must
	 * match childSerializers and the bit mask 0x1f used in deserialize.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.PushRoute") {
	    val c = childSerializers()
	    element("eventId", c[0].descriptor)
	    element("registrationId", c[1].descriptor)
	    element("category", c[2].descriptor)
	    element("targetId", c[3].descriptor)
	    element("expiresAt", c[4].descriptor)
	    element("ownerId", c[5].descriptor, isOptional = true)
	    element("sessionId", c[6].descriptor, isOptional = true)
	}
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable)
	override fun deserialize(decoder: Decoder): PushRoute {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var eventId: String? = null
		var registrationId: String? = null
		var category: String? = null
		var targetId: String? = null
		var expiresAt: String? = null
		var ownerId: String? = null
		var sessionId: String? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				0 -> { eventId = decoder.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
				1 -> { registrationId = decoder.decodeStringElement(descriptor, 1); seen = seen or 0x2 }
				2 -> { category = decoder.decodeStringElement(descriptor, 2); seen = seen or 0x4 }
				3 -> { targetId = decoder.decodeStringElement(descriptor, 3); seen = seen or 0x8 }
				4 -> { expiresAt = decoder.decodeStringElement(descriptor, 4); seen = seen or 0x10 }
				5 -> { ownerId = decoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), ownerId); seen = seen or 0x20 }
				6 -> { sessionId = decoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), sessionId); seen = seen or 0x40 }
				else -> throw SerializationException("An unknown field for index $index")
			}
		}
		// Example for the check below: input lacking only targetId sets every bit except 0x8,
		// giving seen = 0x77. Then 0x77 and 0x1f = 0x17, which is not 0x1f, so it throws.
		decoder.endStructure(descriptor)
		// Every non-optional element must have been read.
		if ((seen and 0x1f) != 0x1f) throwMissingFieldException(seen, 0x1f, descriptor)
		// The five !! casts cannot fail here, since each required bit is set only after
		// decodeStringElement has returned a String.
		return PushRoute(eventId = eventId!!, registrationId = registrationId!!, category = category!!, targetId = targetId!!, expiresAt = expiresAt!!, ownerId = ownerId, sessionId = sessionId)
	}
	override fun serialize(encoder: Encoder, value: PushRoute) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeStringElement(descriptor, 0, value.eventId)
		encoder.encodeStringElement(descriptor, 1, value.registrationId)
		encoder.encodeStringElement(descriptor, 2, value.category)
		encoder.encodeStringElement(descriptor, 3, value.targetId)
		encoder.encodeStringElement(descriptor, 4, value.expiresAt)
		if (encoder.shouldEncodeElementDefault(descriptor, 5) || value.ownerId != null) {
			encoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.ownerId)
		}
		if (encoder.shouldEncodeElementDefault(descriptor, 6) || value.sessionId != null) {
			encoder.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.sessionId)
		}
		encoder.endStructure(descriptor)
	}
}
