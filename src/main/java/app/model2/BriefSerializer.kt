/*
 * Converts a Brief to and from any kotlinx.serialization format through a fixed 15-slot layout.
 * The descriptor names each slot and marks which may be absent, and childSerializers lists a
 * serializer per slot in the same index order. serialize and deserialize walk those same indices,
 * so all four must change together when a property is added or moved. Required slots 0–7 are
 * always written and must all be read. Optional slots 8–14 are skipped on output while they hold
 * their default, and are filled with defaults when absent on input.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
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

@OptIn(InternalSerializationApi::class)
object BriefSerializer : GeneratedSerializer<Brief> {
	/**
	 * The Boolean passed to addElement marks a slot optional, meaning input may leave it out; the
	 * count 15 matches the number of addElement calls below.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.Brief", this, 15).apply {
		addElement("id", false)
		addElement("localDate", false)
		addElement("timeZone", false)
		addElement("kind", false)
		addElement("label", false)
		addElement("scheduledAt", false)
		addElement("createdAt", false)
		addElement("status", false)
		addElement("origin", true)
		addElement("completedAt", true)
		addElement("content", true)
		addElement("errorCode", true)
		addElement("inputCutoff", true)
		addElement("inputTruncated", true)
		addElement("sources", true)
	}

	/**
	 * Entry i of this array serves descriptor slot i: one String serializer is shared by the nine
	 * plain string slots, and only the slots whose properties accept null get nullable wrappers.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		val string = String.serializer()
		return arrayOf(
			string,
			string,
			string,
			string,
			string,
			string,
			string,
			string,
			string,
			string.nullable,
			BriefContentSerializer.nullable,
			string.nullable,
			string.nullable,
			Boolean.serializer(),
			kotlinx.serialization.builtins.ListSerializer(BriefSourceSerializer),
		)
	}

	@Suppress("DEPRECATION")
	override fun serialize(encoder: Encoder, value: Brief) {
		val descriptor = descriptor
		encoder.beginStructure(descriptor).apply {
			encodeStringElement(descriptor, 0, value.id)
			encodeStringElement(descriptor, 1, value.localDate)
			encodeStringElement(descriptor, 2, value.timeZone)
			encodeStringElement(descriptor, 3, value.kind)
			encodeStringElement(descriptor, 4, value.label)
			encodeStringElement(descriptor, 5, value.scheduledAt)
			encodeStringElement(descriptor, 6, value.createdAt)
			encodeStringElement(descriptor, 7, value.status)
			// Each optional slot is written only when the format asks for defaults or the value
			// differs from its default. With a format that omits defaults, a Brief whose origin is
			// "impo" carries no origin key, and deserialize restores "impo" when the key is
			// missing.
			if (shouldEncodeElementDefault(descriptor, 8) || value.origin != "impo") encodeStringElement(descriptor, 8, value.origin)
			if (shouldEncodeElementDefault(descriptor, 9) || value.completedAt != null) encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.completedAt)
			if (shouldEncodeElementDefault(descriptor, 10) || value.content != null) encodeNullableSerializableElement(descriptor, 10, BriefContentSerializer, value.content)
			if (shouldEncodeElementDefault(descriptor, 11) || value.errorCode != null) encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.errorCode)
			if (shouldEncodeElementDefault(descriptor, 12) || value.inputCutoff != null) encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.inputCutoff)
			if (shouldEncodeElementDefault(descriptor, 13) || value.inputTruncated) encodeBooleanElement(descriptor, 13, value.inputTruncated)
			// The comparison with emptyList is by content, so any empty sources list is omitted,
			// not only the shared empty instance; inputTruncated above is likewise omitted while
			// false.
			if (shouldEncodeElementDefault(descriptor, 14) || value.sources != emptyList<BriefSource>()) encodeSerializableElement(descriptor, 14, kotlinx.serialization.builtins.ListSerializer(BriefSourceSerializer) as KSerializer<List<BriefSource>>, value.sources)
			endStructure(descriptor)
		}
	}

	override fun deserialize(decoder: Decoder): Brief {
		val descriptor = descriptor
		return decoder.beginStructure(descriptor).run {
			var id: String? = null
			var localDate: String? = null
			var timeZone: String? = null
			var kind: String? = null
			var label: String? = null
			var scheduledAt: String? = null
			var createdAt: String? = null
			var status: String? = null
			var origin: String? = null
			var completedAt: String? = null
			var content: BriefContent? = null
			var errorCode: String? = null
			var inputCutoff: String? = null
			// inputTruncated is a primitive, so it starts at its default false rather than null
			// and stays false if slot 13 never appears.
			var inputTruncated = false
			var sources: List<BriefSource>? = null
			// seen gets bit i set when slot i is read, for example 0x10 for label at index 4. A
			// repeated key sets the same bit again, and its later value replaces the earlier one.
			var seen = 0
			var done = false
			while (!done) {
				// decodeElementIndex yields slot indices in whatever order the input holds them
				// until DECODE_DONE; an index outside 0–14 throws UnknownFieldException.
				when (val i = decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> done = true
					0 -> {
						id = decodeStringElement(descriptor, 0)
						seen = seen or 0x1
					}
					1 -> {
						localDate = decodeStringElement(descriptor, 1)
						seen = seen or 0x2
					}
					2 -> {
						timeZone = decodeStringElement(descriptor, 2)
						seen = seen or 0x4
					}
					3 -> {
						kind = decodeStringElement(descriptor, 3)
						seen = seen or 0x8
					}
					4 -> {
						label = decodeStringElement(descriptor, 4)
						seen = seen or 0x10
					}
					5 -> {
						scheduledAt = decodeStringElement(descriptor, 5)
						seen = seen or 0x20
					}
					6 -> {
						createdAt = decodeStringElement(descriptor, 6)
						seen = seen or 0x40
					}
					7 -> {
						status = decodeStringElement(descriptor, 7)
						seen = seen or 0x80
					}
					8 -> {
						origin = decodeStringElement(descriptor, 8)
						seen = seen or 0x100
					}
					9 -> {
						completedAt = decodeNullableSerializableElement(descriptor, 9, String.serializer(), previousValue = completedAt)
						seen = seen or 0x200
					}
					10 -> {
						content = decodeNullableSerializableElement(descriptor, 10, BriefContentSerializer, previousValue = content)
						seen = seen or 0x400
					}
					11 -> {
						errorCode = decodeNullableSerializableElement(descriptor, 11, String.serializer(), previousValue = errorCode)
						seen = seen or 0x800
					}
					12 -> {
						inputCutoff = decodeNullableSerializableElement(descriptor, 12, String.serializer(), previousValue = inputCutoff)
						seen = seen or 0x1000
					}
					13 -> {
						inputTruncated = decodeBooleanElement(descriptor, 13)
						seen = seen or 0x2000
					}
					14 -> {
						sources = decodeSerializableElement(descriptor, 14, kotlinx.serialization.builtins.ListSerializer(BriefSourceSerializer) as KSerializer<List<BriefSource>>, previousValue = sources)
						seen = seen or 0x4000
					}
					else -> throw UnknownFieldException(i)
				}
			}
			// After the structure ends, masking seen with 0xFF keeps only bits 0–7. If label were
			// absent the masked value would be 0xEF rather than 0xFF, and the missing-field
			// exception would be thrown before any property is built.
			endStructure(descriptor)
			// the first eight elements are required
			if ((seen and 0xFF) != 0xFF) throwMissingFieldException(seen, 0xFF, descriptor)
			// The !! operators run only after all eight required bits are set, so each of those
			// variables holds a decoded string. Absent optional slots fall back to "impo", null,
			// false or an empty list.
			Brief(id = id!!, localDate = localDate!!, timeZone = timeZone!!, kind = kind!!, label = label!!, scheduledAt = scheduledAt!!, createdAt = createdAt!!, status = status!!, origin = origin ?: "impo", completedAt = completedAt, content = content, errorCode = errorCode, inputCutoff = inputCutoff, inputTruncated = inputTruncated, sources = sources ?: emptyList())
		}
	}
}
