/*
 * Converts KeptSpaces to and from a structured format with four optional elements: a nullable
 * personal look, a families map, a contexts list and a switchShown flag. Deserialize marks each
 * element it reads in a bit mask, then uses null, an empty map, an empty list or false for every
 * unread element. Serialize skips an element equal to that default unless the format asks for
 * defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer

// Optional fields still holding their defaults are only written when the format asks for defaults.
internal object KeptSpacesSerializer : GeneratedSerializer<KeptSpaces> {
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("ai.impo.client.KeptSpaces") {
		    // The descriptor calls childSerializers here, so the element order there must match
		    // these declarations and the index cases in deserialize and serialize.
		    val c = childSerializers()
		    element("personal", c[0].descriptor, isOptional = true)
		    element("families", c[1].descriptor, isOptional = true)
		    element("contexts", c[2].descriptor, isOptional = true)
		    element("switchShown", c[3].descriptor, isOptional = true)
		}

	override fun childSerializers(): Array<KSerializer<*>> {
		// Slots 1 and 2 come from KeptSpaces.serializers. Slot 0 wraps PersonalLookSerializer as
		// nullable, and slot 3 is the built-in Boolean serializer.
		val lazySerializers = KeptSpaces.serializers
		return arrayOf(
			PersonalLookSerializer.nullable,
			lazySerializers[1].value as KSerializer<*>,
			lazySerializers[2].value as KSerializer<*>,
			Boolean.serializer(),
		)
	}

	override fun deserialize(decoder: Decoder): KeptSpaces {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		val lazySerializers = KeptSpaces.serializers
		// Bits 0x1, 0x2, 0x4 and 0x8 mark personal, families, contexts and switchShown as read.
		// None of them is required, so no missing-field check follows the loop.
		var seenMask = 0
		var switchShown = false
		var personal: PersonalLook? = null
		var families: Map<*, *>? = null
		var contexts: List<*>? = null
		var reading = true
		while (reading) {
			// Indices may arrive in any order. -1 ends the loop, a repeated index replaces the
			// earlier value, and any index above 3 throws.
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					personal = composite.decodeNullableSerializableElement(desc, 0, PersonalLookSerializer, personal)
					seenMask = seenMask or 0x1
				}
				1 -> {
					families = composite.decodeSerializableElement(desc, 1, lazySerializers[1].value as KSerializer<*>, families) as Map<*, *>
					seenMask = seenMask or 0x2
				}
				2 -> {
					contexts = composite.decodeSerializableElement(desc, 2, lazySerializers[2].value as KSerializer<*>, contexts) as List<*>
					seenMask = seenMask or 0x4
				}
				3 -> {
					switchShown = composite.decodeBooleanElement(desc, 3)
					seenMask = seenMask or 0x8
				}
				else ->
					throw SerializationException("An unknown field for index $index")
			}
		}
		composite.endStructure(desc)
		// Example: input holding only switchShown true sets mask 0x8, which gives personal null,
		// families empty, contexts empty and switchShown true.
		return KeptSpaces(personal = if ((seenMask and 1) != 0) personal else null, families = if ((seenMask and 2) != 0) (families as Map<String, FamilyLook>?)!! else emptyMap(), contexts = if ((seenMask and 4) != 0) (contexts as List<OwnerContext>?)!! else emptyList(), switchShown = if ((seenMask and 8) != 0) switchShown!! else false)
	}

	override fun serialize(encoder: Encoder, value: KeptSpaces) {
		val switchShown = value.switchShown
		val contexts = value.contexts
		val families = value.families
		val personal = value.personal
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		val lazySerializers = KeptSpaces.serializers
		if (composite.shouldEncodeElementDefault(desc, 0) || personal != null)
			composite.encodeNullableSerializableElement(desc, 0, PersonalLookSerializer, personal)
		// The comparison is by content, so any non-empty map is written even when the format
		// leaves out defaults.
		if (composite.shouldEncodeElementDefault(desc, 1) || families != emptyMap<Any?, Any?>())
			composite.encodeSerializableElement(desc, 1, lazySerializers[1].value as KSerializer<Any?>, families)
		if (composite.shouldEncodeElementDefault(desc, 2) || contexts != emptyList<Any?>())
			composite.encodeSerializableElement(desc, 2, lazySerializers[2].value as KSerializer<Any?>, contexts)
		if (composite.shouldEncodeElementDefault(desc, 3) || switchShown)
			composite.encodeBooleanElement(desc, 3, switchShown)
		composite.endStructure(desc)
	}
}
