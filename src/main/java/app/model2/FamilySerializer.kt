/*
 * Defines the serializer for Family, with nine elements in one fixed index order shared by the
 * descriptor, childSerializers() and both codec methods. Decoding records each element index as a
 * bit and requires id, name, role and owner. It substitutes defaults for the other five when they
 * are absent: members 1, pending 0, createdAt null, sharesLocation true and photoSharing "off".
 * Encoding skips an optional element whose value equals that same default unless the format asks
 * for defaults, so the two methods must agree on the default values.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object FamilySerializer : GeneratedSerializer<Family> {
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("ai.impo.client.Family") {
		    val c = childSerializers()
		    element("id", c[0].descriptor)
		    element("name", c[1].descriptor)
		    element("role", c[2].descriptor)
		    element("owner", c[3].descriptor)
		    element("members", c[4].descriptor, isOptional = true)
		    element("pending", c[5].descriptor, isOptional = true)
		    element("createdAt", c[6].descriptor, isOptional = true)
		    element("sharesLocation", c[7].descriptor, isOptional = true)
		    element("photoSharing", c[8].descriptor, isOptional = true)
		}
			.apply {
			}

	/**
	 * Only createdAt is nullable here. The other optional elements are non-null primitives or
	 * strings that rely on defaults instead.
	 */
	override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(
			String.serializer(),
			String.serializer(),
			String.serializer(),
			FamilyPersonSerializer,
			Int.serializer(),
			Int.serializer(),
			String.serializer().nullable,
			Boolean.serializer(),
			String.serializer(),
		)

	override fun deserialize(decoder: Decoder): Family {
		val input = decoder.beginStructure(descriptor)
		var id: String? = null
		var name: String? = null
		var role: String? = null
		var owner: FamilyPerson? = null
		// These starting values are placeholders and are used only when the matching bit is set.
		// sharesLocation starts false even though its default is true.
		var members = 0
		var pending = 0
		var createdAt: String? = null
		var sharesLocation = false
		var photoSharing: String? = null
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
					name = input.decodeStringElement(descriptor, 1)
					seen = seen or 2
				}
				2 -> {
					role = input.decodeStringElement(descriptor, 2)
					seen = seen or 4
				}
				3 -> {
					owner = input.decodeSerializableElement(descriptor, 3, FamilyPersonSerializer, owner)
					seen = seen or 8
				}
				4 -> {
					members = input.decodeIntElement(descriptor, 4)
					seen = seen or 16
				}
				5 -> {
					pending = input.decodeIntElement(descriptor, 5)
					seen = seen or 32
				}
				6 -> {
					createdAt = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), createdAt)
					seen = seen or 64
				}
				7 -> {
					sharesLocation = input.decodeBooleanElement(descriptor, 7)
					seen = seen or 128
				}
				8 -> {
					photoSharing = input.decodeStringElement(descriptor, 8)
					seen = seen or 256
				}
				else -> throw SerializationException("An unknown field for index $index")
			}
		}
		input.endStructure(descriptor)
		// 15 covers bits 0 to 3. Input with no owner leaves seen at 7, 7 and 15 = 7 differs from
		// 15, and decoding throws.
		if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
		// The bit test, not the placeholder, picks the default. A missing sharesLocation yields
		// true and a missing photoSharing yields "off".
		return Family(id = id!!, name = name!!, role = role!!, owner = owner!!, members = if ((seen and 16) != 0) members!! else 1, pending = if ((seen and 32) != 0) pending!! else 0, createdAt = if ((seen and 64) != 0) createdAt else null, sharesLocation = if ((seen and 128) != 0) sharesLocation!! else true, photoSharing = if ((seen and 256) != 0) photoSharing!! else "off")
	}

	override fun serialize(encoder: Encoder, value: Family) {
		val output = encoder.beginStructure(descriptor)
		output.encodeStringElement(descriptor, 0, value.id)
		output.encodeStringElement(descriptor, 1, value.name)
		output.encodeStringElement(descriptor, 2, value.role)
		output.encodeSerializableElement(descriptor, 3, FamilyPersonSerializer, value.owner)
		// members is written only when it is not 1. A Family with members 1 therefore encodes
		// without the key and decodes back to 1, which holds only while this 1 matches the default
		// in deserialize.
		if (output.shouldEncodeElementDefault(descriptor, 4) || value.members != 1) {
			output.encodeIntElement(descriptor, 4, value.members)
		}
		if (output.shouldEncodeElementDefault(descriptor, 5) || value.pending != 0) {
			output.encodeIntElement(descriptor, 5, value.pending)
		}
		if (output.shouldEncodeElementDefault(descriptor, 6) || value.createdAt != null) {
			output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.createdAt)
		}
		// Only a false sharesLocation is written by default, because true is what deserialize
		// assumes when the key is absent.
		if (output.shouldEncodeElementDefault(descriptor, 7) || value.sharesLocation != true) {
			output.encodeBooleanElement(descriptor, 7, value.sharesLocation)
		}
		// The comparison is string equality, so any photoSharing other than "off" is written.
		if (output.shouldEncodeElementDefault(descriptor, 8) || value.photoSharing != "off") {
			output.encodeStringElement(descriptor, 8, value.photoSharing)
		}
		output.endStructure(descriptor)
	}
}
