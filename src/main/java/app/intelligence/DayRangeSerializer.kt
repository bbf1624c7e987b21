// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Converts a DayRange to and from a kotlinx.serialization format as a structure of three required
 * strings: start, end and label. The descriptor fixes the names and the index order that serialize
 * writes and deserialize reads. Decoding accepts the elements in any order, tracks them in a
 * bitmask, and fails unless all three arrive.
 */
@OptIn(InternalSerializationApi::class)
public object DayRangeSerializer : GeneratedSerializer<DayRange> {
	/**
	 * All three elements are marked non-optional, and their indices 0 to 2 must match the decode
	 * branches and the encode calls.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.DayRange", this, 3).apply {
		addElement("start", false)
		addElement("end", false)
		addElement("label", false)
	}

	override fun childSerializers(): Array<KSerializer<*>> = Array(3) { String.serializer() }

	override fun deserialize(decoder: Decoder): DayRange {
		val input = decoder.beginStructure(descriptor)
		// Bitmask of elements seen: 1 for start, 2 for end, 4 for label.
		var cursor = 0
		var loop = true
		var dataStart: String? = null
		var dataEnd: String? = null
		var dataLabel: String? = null

		while (loop) {
			when(val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> loop = false

				0 -> {
					cursor = cursor or 1
					dataStart = input.decodeStringElement(descriptor, 0)
				}

				1 -> {
					cursor = cursor or 2
					dataEnd = input.decodeStringElement(descriptor, 1)
				}

				2 -> {
					cursor = cursor or 4
					dataLabel = input.decodeStringElement(descriptor, 2)
				}

				else -> {
					throw UnknownFieldException(index)
				}
			}
		}

		input.endStructure(descriptor)

		// Every element is required.
		if ((cursor and 7) != 7) throwMissingFieldException(cursor, 7, descriptor)
		// Example: input holding only start and label leaves cursor at 1 or 4 = 5, and 5 and 7 is
		// 5, not 7, so the check above throws for end. Past that check, every !! is non-null.
		return DayRange(
			start = dataStart!!,
			end = dataEnd!!,
			label = dataLabel!!
		)
	}

	override fun serialize(encoder: Encoder, value: DayRange) {
		val output = encoder.beginStructure(descriptor)

		output.encodeStringElement(descriptor, 0, value.start)

		output.encodeStringElement(descriptor, 1, value.end)

		output.encodeStringElement(descriptor, 2, value.label)

		output.endStructure(descriptor)
	}
}
