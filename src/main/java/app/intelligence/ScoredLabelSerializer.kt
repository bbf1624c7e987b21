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
 * Converts a ScoredLabel to and from a kotlinx.serialization format as eight required elements.
 * The strings are conceptID, label, kind and source, and the doubles are probability, similarity,
 * regionSimilarity and blendScore. The descriptor's index order, childSerializers and the encode
 * and decode calls all line up index by index. deserialize gathers elements in any order into
 * nullable locals, records each in an 8-bit mask, and builds the object only once all eight are
 * present.
 */
@OptIn(InternalSerializationApi::class)
public object ScoredLabelSerializer : GeneratedSerializer<ScoredLabel> {
	/**
	 * Eight elements, all non-optional; indices 0 to 7 follow the order of the addElement calls.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.ScoredLabel", this, 8).apply {
		addElement("conceptID", false)
		addElement("label", false)
		addElement("probability", false)
		addElement("similarity", false)
		addElement("regionSimilarity", false)
		addElement("blendScore", false)
		addElement("kind", false)
		addElement("source", false)
	}

	/**
	 * Entry i is the serializer of element i: strings at 0, 1, 6 and 7, doubles at 2 to 5.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		String.serializer(),
		Double.serializer(),
		Double.serializer(),
		Double.serializer(),
		Double.serializer(),
		String.serializer(),
		String.serializer(),
	)

	override fun deserialize(decoder: Decoder): ScoredLabel {
		val input = decoder.beginStructure(descriptor)
		// Bit 2^i marks element i, from 1 for conceptID to 128 for source; all eight set gives
		// 0xff, which is 255.
		var cursor = 0
		var loop = true
		var dataConceptID: String? = null
		var dataLabel: String? = null
		var dataProbability: Double? = null
		var dataSimilarity: Double? = null
		var dataRegionSimilarity: Double? = null
		var dataBlendScore: Double? = null
		var dataKind: String? = null
		var dataSource: String? = null

		while (loop) {
			when(val index = input.decodeElementIndex(descriptor)) {
				// A repeated element overwrites its earlier value, and its bit is simply set
				// again.
				CompositeDecoder.DECODE_DONE -> loop = false

				0 -> {
					cursor = cursor or 1
					dataConceptID = input.decodeStringElement(descriptor, 0)
				}

				1 -> {
					cursor = cursor or 2
					dataLabel = input.decodeStringElement(descriptor, 1)
				}

				2 -> {
					cursor = cursor or 4
					dataProbability = input.decodeDoubleElement(descriptor, 2)
				}

				3 -> {
					cursor = cursor or 8
					dataSimilarity = input.decodeDoubleElement(descriptor, 3)
				}

				4 -> {
					cursor = cursor or 16
					dataRegionSimilarity = input.decodeDoubleElement(descriptor, 4)
				}

				5 -> {
					cursor = cursor or 32
					dataBlendScore = input.decodeDoubleElement(descriptor, 5)
				}

				6 -> {
					cursor = cursor or 64
					dataKind = input.decodeStringElement(descriptor, 6)
				}

				7 -> {
					cursor = cursor or 128
					dataSource = input.decodeStringElement(descriptor, 7)
				}

				else -> {
					throw UnknownFieldException(index)
				}
			}
		}

		// Ends the structure before the completeness check, pairing the beginStructure call above.
		input.endStructure(descriptor)

		// Every element is required.
		if ((cursor and 0xff) != 0xff) throwMissingFieldException(cursor, 0xff, descriptor)
		// Example: input lacking blendScore leaves cursor at 255 - 32 = 223, which fails the 0xff
		// test above and reports blendScore as missing. Reaching here means every !! sees a value.
		return ScoredLabel(
			conceptID = dataConceptID!!,
			label = dataLabel!!,
			probability = dataProbability!!,
			similarity = dataSimilarity!!,
			regionSimilarity = dataRegionSimilarity!!,
			blendScore = dataBlendScore!!,
			kind = dataKind!!,
			source = dataSource!!
		)
	}

	/**
	 * Writes all eight elements in index order, the same order the descriptor declares.
	 */
	override fun serialize(encoder: Encoder, value: ScoredLabel) {
		val output = encoder.beginStructure(descriptor)

		output.encodeStringElement(descriptor, 0, value.conceptID)

		output.encodeStringElement(descriptor, 1, value.label)

		output.encodeDoubleElement(descriptor, 2, value.probability)

		output.encodeDoubleElement(descriptor, 3, value.similarity)

		output.encodeDoubleElement(descriptor, 4, value.regionSimilarity)

		output.encodeDoubleElement(descriptor, 5, value.blendScore)

		output.encodeStringElement(descriptor, 6, value.kind)

		output.encodeStringElement(descriptor, 7, value.source)

		output.endStructure(descriptor)
	}
}
