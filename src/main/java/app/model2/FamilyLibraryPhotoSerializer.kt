/*
 * Defines the kotlinx.serialization serializer for FamilyLibraryPhoto, with seven elements
 * numbered 0 to 6 in the same order in the descriptor, childSerializers() and both codec methods.
 * deserialize reads elements in whatever order the decoder reports them and sets one bit in a mask
 * for each element seen. It then requires id, person and thumbnail and fills any absent optional
 * field with null. serialize always writes the three required elements, and writes an optional one
 * only when it is non-null or the format asks for defaults.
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

object FamilyLibraryPhotoSerializer : GeneratedSerializer<FamilyLibraryPhoto> {
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("ai.impo.client.FamilyLibraryPhoto") {
		    // The descriptor is built from childSerializers(), so c[n] has to be the serializer
		    // for element n; reordering either list without the other mismatches names and types.
		    val c = childSerializers()
		    element("id", c[0].descriptor)
		    element("person", c[1].descriptor)
		    // The four isOptional elements may be missing from input without failing the
		    // required-field check below.
		    element("takenAt", c[2].descriptor, isOptional = true)
		    element("latitude", c[3].descriptor, isOptional = true)
		    element("longitude", c[4].descriptor, isOptional = true)
		    element("place", c[5].descriptor, isOptional = true)
		    element("thumbnail", c[6].descriptor)
		}
			.apply {
			}

	override fun childSerializers(): Array<KSerializer<*>> =
		arrayOf(
			String.serializer(),
			FamilyPersonSerializer,
			String.serializer().nullable,
			Double.serializer().nullable,
			Double.serializer().nullable,
			String.serializer().nullable,
			FamilyLibraryImageSerializer,
		)

	override fun deserialize(decoder: Decoder): FamilyLibraryPhoto {
		val input = decoder.beginStructure(descriptor)
		var id: String? = null
		var person: FamilyPerson? = null
		var takenAt: String? = null
		var latitude: Double? = null
		var longitude: Double? = null
		var place: String? = null
		var thumbnail: FamilyLibraryImage? = null
		// Bit n stands for element index n (1 shl n), so takenAt is 4 and thumbnail is 64.
		var seen = 0
		var cont = true
		while (cont) {
			// An index outside 0..6 reaches the else branch and throws SerializationException.
			when (val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> cont = false
				0 -> {
					id = input.decodeStringElement(descriptor, 0)
					seen = seen or 1
				}
				1 -> {
					// The value read so far is passed in as the previous value, so a repeated key
					// is decoded against the earlier one.
					person = input.decodeSerializableElement(descriptor, 1, FamilyPersonSerializer, person)
					seen = seen or 2
				}
				2 -> {
					takenAt = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), takenAt)
					seen = seen or 4
				}
				3 -> {
					latitude = input.decodeNullableSerializableElement(descriptor, 3, Double.serializer(), latitude)
					seen = seen or 8
				}
				4 -> {
					longitude = input.decodeNullableSerializableElement(descriptor, 4, Double.serializer(), longitude)
					seen = seen or 16
				}
				5 -> {
					place = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), place)
					seen = seen or 32
				}
				6 -> {
					thumbnail = input.decodeSerializableElement(descriptor, 6, FamilyLibraryImageSerializer, thumbnail)
					seen = seen or 64
				}
				else -> throw SerializationException("An unknown field for index $index")
			}
		}
		input.endStructure(descriptor)
		// 67 is 1 + 2 + 64, the bits for id, person and thumbnail. For example, input without a
		// thumbnail gives seen 3, 3 and 67 = 3, and decoding throws.
		if ((seen and 67) != 67) throwMissingFieldException(seen, 67, descriptor)
		// The mask check above ensures the three !! values were set. Each optional field that was
		// absent comes back as null.
		return FamilyLibraryPhoto(id = id!!, person = person!!, takenAt = if ((seen and 4) != 0) takenAt else null, latitude = if ((seen and 8) != 0) latitude else null, longitude = if ((seen and 16) != 0) longitude else null, place = if ((seen and 32) != 0) place else null, thumbnail = thumbnail!!)
	}

	override fun serialize(encoder: Encoder, value: FamilyLibraryPhoto) {
		val output = encoder.beginStructure(descriptor)
		output.encodeStringElement(descriptor, 0, value.id)
		output.encodeSerializableElement(descriptor, 1, FamilyPersonSerializer, value.person)
		// When the format does not encode defaults, a null takenAt is left out entirely and
		// decodes back to null, so the round trip keeps the value.
		if (output.shouldEncodeElementDefault(descriptor, 2) || value.takenAt != null) {
			output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.takenAt)
		}
		if (output.shouldEncodeElementDefault(descriptor, 3) || value.latitude != null) {
			output.encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.latitude)
		}
		if (output.shouldEncodeElementDefault(descriptor, 4) || value.longitude != null) {
			output.encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.longitude)
		}
		if (output.shouldEncodeElementDefault(descriptor, 5) || value.place != null) {
			output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.place)
		}
		output.encodeSerializableElement(descriptor, 6, FamilyLibraryImageSerializer, value.thumbnail)
		output.endStructure(descriptor)
	}
}
