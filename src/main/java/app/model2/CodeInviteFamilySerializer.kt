/*
 * Reads and writes a CodeInviteFamily as a two-slot structure: a required name string and an
 * optional people list. The list serializer comes from the lazily held entries in
 * CodeInviteFamily.childSerializers, so the descriptor, serialize and deserialize all share that
 * one instance. people is written only when it is non-empty or when the format asks for defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
object CodeInviteFamilySerializer : GeneratedSerializer<CodeInviteFamily> {
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CodeInviteFamily") {
	    // The descriptor calls childSerializers here, so the slot descriptors come from the same
	    // serializers used for encoding; slot 1 is marked optional, so input may omit it.
	    val c = childSerializers()
	    element("name", c[0].descriptor)
	    element("people", c[1].descriptor, isOptional = true)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		CodeInviteFamily.childSerializers[1].value,
	)

	@Suppress("DEPRECATION")
	override fun serialize(encoder: Encoder, value: CodeInviteFamily) {
		val descriptor = descriptor
		encoder.beginStructure(descriptor).apply {
			val cs = CodeInviteFamily.childSerializers
			encodeStringElement(descriptor, 0, value.name)
			if (shouldEncodeElementDefault(descriptor, 1) || value.people != emptyList<CodeInvitePerson>()) encodeSerializableElement(descriptor, 1, cs[1].value as KSerializer<List<CodeInvitePerson>>, value.people)
			endStructure(descriptor)
		}
	}

	override fun deserialize(decoder: Decoder): CodeInviteFamily {
		val descriptor = descriptor
		return decoder.beginStructure(descriptor).run {
			val cs = CodeInviteFamily.childSerializers
			var name: String? = null
			var people: List<CodeInvitePerson>? = null
			// Bit 1 of seen marks name and bit 2 marks people. Only bit 1 is checked after the
			// loop, and an unknown index throws a SerializationException.
			var seen = 0
			var done = false
			while (!done) {
				when (val i = decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> done = true
					0 -> {
						name = decodeStringElement(descriptor, 0)
						seen = seen or 1
					}
					1 -> {
						people = decodeSerializableElement(descriptor, 1, cs[1].value as KSerializer<List<CodeInvitePerson>>, previousValue = people)
						seen = seen or 2
					}
					else -> throw SerializationException("An unknown field for index $i")
				}
			}
			endStructure(descriptor)
			// name is required
			if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
			// A missing people slot becomes an empty list, which matches the value serialize
			// leaves out.
			CodeInviteFamily(name = name!!, people = people ?: emptyList())
		}
	}
}
