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
 * Converts a GeoCell to and from a kotlinx.serialization format as two required Int elements, lat
 * and lon, in that index order. deserialize reads the elements in whatever order the decoder
 * yields them, marks each in a bitmask, and throws unless both appear. serialize always writes
 * both.
 */
@OptIn(InternalSerializationApi::class)
public object GeoCellSerializer : GeneratedSerializer<GeoCell> {
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.GeoCell", this, 2).apply {
		addElement("lat", false)
		addElement("lon", false)
	}

	override fun childSerializers(): Array<KSerializer<*>> = Array(2) { Int.serializer() }

	override fun deserialize(decoder: Decoder): GeoCell {
		val input = decoder.beginStructure(descriptor)
		// Bit 1 marks lat, bit 2 marks lon.
		var cursor = 0
		var loop = true
		var dataLat: Int? = null
		var dataLon: Int? = null

		while (loop) {
			when(val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> loop = false

				0 -> {
					cursor = cursor or 1
					dataLat = input.decodeIntElement(descriptor, 0)
				}

				1 -> {
					cursor = cursor or 2
					dataLon = input.decodeIntElement(descriptor, 1)
				}

				else -> {
					// Any index other than 0, 1 or DECODE_DONE aborts decoding with that index.
					throw UnknownFieldException(index)
				}
			}
		}

		// Closes the structure opened by beginStructure before the missing-field check runs.
		input.endStructure(descriptor)

		// Every element is required.
		if ((cursor and 3) != 3) throwMissingFieldException(cursor, 3, descriptor)
		// Example: {"lon": 5} sets only bit 2, and 2 and 3 is 2, not 3, so lat is reported missing
		// before this point. The !! casts cannot fail here.
		return GeoCell(
			lat = dataLat!!,
			lon = dataLon!!
		)
	}

	override fun serialize(encoder: Encoder, value: GeoCell) {
		val output = encoder.beginStructure(descriptor)

		output.encodeIntElement(descriptor, 0, value.lat)

		output.encodeIntElement(descriptor, 1, value.lon)

		output.endStructure(descriptor)
	}
}
