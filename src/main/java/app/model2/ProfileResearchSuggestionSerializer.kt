/*
 * Converts ProfileResearchSuggestion to and from a structured format with three strings: a
 * required title, an optional body and a required prompt. The descriptor is built from
 * childSerializers, so the order there, the element declarations and the index cases must stay
 * aligned.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

// An empty body is only written when the format asks for defaults.
internal object ProfileResearchSuggestionSerializer : GeneratedSerializer<ProfileResearchSuggestion> {
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("ai.impo.client.ProfileResearchSuggestion") {
		    val c = childSerializers()
		    element("title", c[0].descriptor)
		    element("body", c[1].descriptor, isOptional = true)
		    element("prompt", c[2].descriptor)
		}

	override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(
			String.serializer(),
			String.serializer(),
			String.serializer(),
		)

	override fun deserialize(decoder: Decoder): ProfileResearchSuggestion {
		val desc = descriptor
		val composite = decoder.beginStructure(desc)
		var reading = true
		// Bits 0x1, 0x2 and 0x4 mark title, body and prompt.
		var seenMask = 0
		var title: String? = null
		var body: String? = null
		var prompt: String? = null
		while (reading) {
			// An index outside 0 to 2 raises a SerializationException naming that index, and -1
			// ends the loop.
			val index = composite.decodeElementIndex(desc)
			when (index) {
				-1 -> reading = false
				0 -> {
					title = composite.decodeStringElement(desc, 0)
					seenMask = seenMask or 0x1
				}
				1 -> {
					body = composite.decodeStringElement(desc, 1)
					seenMask = seenMask or 0x2
				}
				2 -> {
					prompt = composite.decodeStringElement(desc, 2)
					seenMask = seenMask or 0x4
				}
				else ->
					throw SerializationException("An unknown field for index $index")
			}
		}
		composite.endStructure(desc)
		// Mask 5 requires only title and prompt. Example: title and body without prompt give 3. 3
		// and 5 is 1, not 5, so this throws.
		if ((seenMask and 5) != 5) throwMissingFieldException(seenMask, 5, descriptor)
		// A body that was never read becomes the empty string, the same value that serialize
		// leaves out.
		return ProfileResearchSuggestion(title = title!!, body = if ((seenMask and 2) != 0) body!! else "", prompt = prompt!!)
	}

	override fun serialize(encoder: Encoder, value: ProfileResearchSuggestion) {
		val desc = descriptor
		val composite = encoder.beginStructure(desc)
		val title = value.title
		val body = value.body
		composite.encodeStringElement(desc, 0, title)
		// This is a content comparison, so any non-empty body is written, even one made only of
		// whitespace.
		if (composite.shouldEncodeElementDefault(desc, 1) || body != "")
			composite.encodeStringElement(desc, 1, body)
		composite.encodeStringElement(desc, 2, value.prompt)
		composite.endStructure(desc)
	}
}
