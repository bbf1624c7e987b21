/*
 * Converts EchoNoteChapterItem to and from a seven-element structure through
 * kotlinx.serialization. The descriptor, childSerializers, deserialize and serialize all address
 * elements by the same indices 0 to 6, so a change to one must be made in all four. Decoding takes
 * elements in whatever order the input yields and records each in a bit mask. It then checks the
 * required ones before building the object. Encoding always writes the required elements, and
 * writes the optional ones only when they differ from their defaults or the format encodes
 * defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

object EchoNoteChapterItemSerializer :
		GeneratedSerializer<EchoNoteChapterItem> {
	/**
	 * Elements flagged isOptional (lead, children, widget) may be absent from input; the other
	 * four are the ones that the mask 54 in deserialize demands.
	 */
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("ai.impo.client.EchoNoteChapterItem") {
		    val c = childSerializers()
		    element("lead", c[0].descriptor, isOptional = true)
		    element("text", c[1].descriptor)
		    element("sourceIds", c[2].descriptor)
		    element("children", c[3].descriptor, isOptional = true)
		    element("startedAt", c[4].descriptor)
		    element("endedAt", c[5].descriptor)
		    element("widget", c[6].descriptor, isOptional = true)
		}

	/**
	 * Entry i types element i of the descriptor; entries 2 and 3 come from
	 * EchoNoteChapterItem.childSerializers through .value, and deserialize and serialize cast
	 * those same entries.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		val childSerializers = EchoNoteChapterItem.childSerializers
		val strSer = String.serializer()
		return arrayOf(
				strSer.nullable,
				strSer,
				childSerializers[2].value,
				childSerializers[3].value,
				strSer,
				strSer,
				JsonElement.serializer().nullable
		)
	}

	override fun deserialize(decoder: Decoder): EchoNoteChapterItem {
		val descriptor = descriptor
		val composite = decoder.beginStructure(descriptor)
		val childSerializers = EchoNoteChapterItem.childSerializers
		var lead: String? = null
		// Bit i is set once element i has been read.
		var bits: Int = 0
		var text: String? = null
		var sourceIds: List<String>? = null
		var children: List<EchoNoteItem>? = null
		var startedAt: String? = null
		var endedAt: String? = null
		var widget: kotlinx.serialization.json.JsonElement? = null
		var more = true

		while (more) {
			// decodeElementIndex yields indices in input order, and returns -1 once no elements
			// remain, which ends the loop.
			val loaded = composite.decodeElementIndex(descriptor)
			when (loaded) {
				-1 -> more = false
				0 -> {
					lead = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), lead)
					bits = bits or 1
				}
				1 -> {
					text = composite.decodeStringElement(descriptor, 1)
					bits = bits or 2
				}
				2 -> {
					sourceIds = composite.decodeSerializableElement(descriptor, 2, childSerializers[2].value as KSerializer<List<String>>, sourceIds)
					bits = bits or 4
				}
				3 -> {
					children = composite.decodeSerializableElement(descriptor, 3, childSerializers[3].value as KSerializer<List<EchoNoteItem>>, children)
					bits = bits or 8
				}
				4 -> {
					startedAt = composite.decodeStringElement(descriptor, 4)
					bits = bits or 16
				}
				5 -> {
					endedAt = composite.decodeStringElement(descriptor, 5)
					bits = bits or 32
				}
				6 -> {
					widget = composite.decodeNullableSerializableElement(descriptor, 6, JsonElement.serializer(), widget)
					bits = bits or 64
				}
				else -> throw SerializationException("An unknown field for index $loaded")
			}
		}

		composite.endStructure(descriptor)
		// 54 is 2+4+16+32, the bits of text, sourceIds, startedAt and endedAt. Example: input
		// lacking endedAt gives bits of at most 95, and 95 and 54 is 22, not 54, so the call
		// throws.
		if ((bits and 54) != 54) throwMissingFieldException(bits, 54, descriptor)
		// A clear bit selects the default: null for lead and widget, and an empty list for
		// children.
		return EchoNoteChapterItem(lead = if ((bits and 1) != 0) lead else null, text = text!!, sourceIds = sourceIds!!, children = if ((bits and 8) != 0) children!! else emptyList(), startedAt = startedAt!!, endedAt = endedAt!!, widget = if ((bits and 64) != 0) widget else null)
	}

	override fun serialize(
			encoder: Encoder,
			value: EchoNoteChapterItem
	) {
		val descriptor = descriptor
		val composite = encoder.beginStructure(descriptor)
		val childSerializers = EchoNoteChapterItem.childSerializers
		val shouldEncodeElementDefault = composite.shouldEncodeElementDefault(descriptor, 0)
		val value = value
		// A null lead is left out of the output unless the format encodes defaults.
		if (shouldEncodeElementDefault || value.lead != null) {
			composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.lead)
		}

		// The four required elements are written unconditionally, so decoding this output passes
		// the mask check.
		composite.encodeStringElement(descriptor, 1, value.text)
		composite.encodeSerializableElement(descriptor, 2, childSerializers[2].value as KSerializer<List<String>>, value.sourceIds)
		// Any empty list equals emptyList(), so [] is left out unless shouldEncodeElementDefault returns true.
		if (composite.shouldEncodeElementDefault(descriptor, 3) || value.children != emptyList<EchoNoteItem>()) {
			composite.encodeSerializableElement(descriptor, 3, childSerializers[3].value as KSerializer<List<EchoNoteItem>>, value.children)
		}

		composite.encodeStringElement(descriptor, 4, value.startedAt)
		composite.encodeStringElement(descriptor, 5, value.endedAt)
		// widget follows the same rule as lead.
		if (composite.shouldEncodeElementDefault(descriptor, 6) || value.widget != null) {
			composite.encodeNullableSerializableElement(descriptor, 6, JsonElement.serializer(), value.widget)
		}

		composite.endStructure(descriptor)
	}
}
