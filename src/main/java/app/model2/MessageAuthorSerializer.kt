/*
 * Converts MessageAuthor to and from a six-element structure in which every element is optional.
 * The descriptor, childSerializers and the two coding methods share the element indices 0 to 5.
 * Decoding gives missing elements fallbacks: an empty name, self true, and null for the four
 * strings. Encoding skips any element equal to those values unless the format encodes defaults, so
 * a skipped element decodes back to the value it had.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MessageAuthorSerializer :
		GeneratedSerializer<MessageAuthor> {
	/**
	 * Every element is added as optional, so no missing-field check follows decoding.
	 */
	override val descriptor: SerialDescriptor =
		PluginGeneratedSerialDescriptor("ai.impo.client.MessageAuthor", this, 6).apply {
			addElement("name", true)
			addElement("self", true)
			addElement("kind", true)
			addElement("userId", true)
			addElement("imageUrl", true)
			addElement("pairingId", true)
		}

	/**
	 * Order must match the descriptor: index 0 is a non-null String, 1 is Boolean, and 2 to 5 are
	 * nullable Strings.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		val strSer = String.serializer()
		return arrayOf(
				strSer,
				Boolean.serializer(),
				strSer.nullable,
				strSer.nullable,
				strSer.nullable,
				strSer.nullable
		)
	}

	override fun deserialize(decoder: Decoder): MessageAuthor {
		val descriptor = descriptor
		val composite = decoder.beginStructure(descriptor)
		var name: String? = null
		// This initial false is never used for a missing self; the constructor call maps that case
		// to true through the mask.
		var self: Boolean = false
		// Bit i is set once element i has been read.
		var bits: Int = 0
		var kind: String? = null
		var userId: String? = null
		var imageUrl: String? = null
		var pairingId: String? = null
		var more = true

		while (more) {
			val loaded = composite.decodeElementIndex(descriptor)
			when (loaded) {
				-1 -> more = false
				0 -> {
					name = composite.decodeStringElement(descriptor, 0)
					bits = bits or 1
				}
				1 -> {
					self = composite.decodeBooleanElement(descriptor, 1)
					bits = bits or 2
				}
				2 -> {
					kind = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), kind)
					bits = bits or 4
				}
				3 -> {
					userId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), userId)
					bits = bits or 8
				}
				4 -> {
					imageUrl = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), imageUrl)
					bits = bits or 16
				}
				5 -> {
					pairingId = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), pairingId)
					bits = bits or 32
				}
				else -> throw UnknownFieldException(loaded)
			}
		}

		composite.endStructure(descriptor)
		// Only self consults the mask, since false is a real value and cannot mark absence.
		// Example: input {"name":"A"} gives bits 1, and 1 and 2 is 0, so self becomes true.
		return MessageAuthor(name ?: "", if ((bits and 2) != 0) self else true, kind, userId, imageUrl, pairingId)
	}

	override fun serialize(
			encoder: Encoder,
			value: MessageAuthor
	) {
		val descriptor = descriptor
		val composite = encoder.beginStructure(descriptor)
		val shouldEncodeElementDefault = composite.shouldEncodeElementDefault(descriptor, 0)
		val value = value
		// Each optional element below is written when the format encodes defaults or the value differs from the
		// shown skip value.
		if (shouldEncodeElementDefault || value.name != "") {
			composite.encodeStringElement(descriptor, 0, value.name)
		}

		// self is skipped on true, not on null or empty, matching its decode fallback.
		if (composite.shouldEncodeElementDefault(descriptor, 1) || !value.self) {
			composite.encodeBooleanElement(descriptor, 1, value.self)
		}

		if (composite.shouldEncodeElementDefault(descriptor, 2) || value.kind != null) {
			composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.kind)
		}

		if (composite.shouldEncodeElementDefault(descriptor, 3) || value.userId != null) {
			composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.userId)
		}

		if (composite.shouldEncodeElementDefault(descriptor, 4) || value.imageUrl != null) {
			composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.imageUrl)
		}

		if (composite.shouldEncodeElementDefault(descriptor, 5) || value.pairingId != null) {
			composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.pairingId)
		}

		composite.endStructure(descriptor)
	}
}
