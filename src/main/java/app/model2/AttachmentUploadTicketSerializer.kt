/*
 * Converts AttachmentUploadTicket to and from kotlinx.serialization formats using three elements:
 * a required status, a nullable url and a map of headers. deserialize reads elements in any order,
 * marks each arrival in a bit set, rejects input without status and turns absent headers into an
 * empty map. serialize omits a null url and an empty headers map unless the format requests
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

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
import kotlinx.serialization.internal.throwMissingFieldException

object AttachmentUploadTicketSerializer : GeneratedSerializer<AttachmentUploadTicket> {
	/**
	 * The element count 3 must equal the number of addElement calls below. Passing this lets the
	 * descriptor take each element's descriptor from childSerializers.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.AttachmentUploadTicket", this, 3).also { descriptor ->
		descriptor.addElement("status", isOptional = false)
		descriptor.addElement("url", isOptional = true)
		descriptor.addElement("headers", isOptional = true)
	}
	/**
	 * headers uses a non-null map serializer, so an absent headers value is expressed by omitting
	 * the element rather than by writing null.
	 */
	override fun childSerializers(): Array<KSerializer<out Any?>> = arrayOf(String.serializer(), String.serializer().nullable, kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()))
	override fun deserialize(decoder: Decoder): AttachmentUploadTicket {
		val descriptor = descriptor
		val decoder = decoder.beginStructure(descriptor)
		var seen = 0
		var status: String? = null
		var url: String? = null
		var headers: Map<String, String>? = null
		while (true) {
			when (val index = decoder.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> break
				0 -> { status = decoder.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
				1 -> { url = decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), url); seen = seen or 0x2 }
				2 -> { headers = decoder.decodeSerializableElement(descriptor, 2, kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()), headers); seen = seen or 0x4 }
				else -> throw UnknownFieldException(index)
			}
		}
		decoder.endStructure(descriptor)
		// Only "status" is required.
		if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
		// A missing headers element becomes an empty map, which is the same value serialize leaves
		// out, so an empty map round-trips through an omitted element.
		return AttachmentUploadTicket(status = status!!, url = url, headers = headers ?: emptyMap())
	}
	override fun serialize(encoder: Encoder, value: AttachmentUploadTicket) {
		val descriptor = descriptor
		val encoder = encoder.beginStructure(descriptor)
		encoder.encodeStringElement(descriptor, 0, value.status)
		if (encoder.shouldEncodeElementDefault(descriptor, 1) || value.url != null) {
			encoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.url)
		}
		if (encoder.shouldEncodeElementDefault(descriptor, 2) || value.headers != emptyMap<String, String>()) {
			encoder.encodeSerializableElement(descriptor, 2, kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()), value.headers)
		}
		encoder.endStructure(descriptor)
	}
}
