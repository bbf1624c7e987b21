/*
 * Serializer for BriefLocation with city, country and capturedAt as required strings and source as
 * an optional nullable string. Encoding writes the elements in index order. Decoding takes
 * elements in whatever order the format yields them, records each arrival in a bitmask, and checks
 * that the three required ones arrived before building the object.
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
import kotlinx.serialization.internal.throwMissingFieldException

internal object BriefLocationSerializer : GeneratedSerializer<BriefLocation> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.BriefLocation") {
        // Descriptors come from childSerializers, so both stay aligned by index; marking index 3
        // optional is what lets input leave source out.
        val c = childSerializers()
        element("city", c[0].descriptor)
        element("country", c[1].descriptor)
        element("capturedAt", c[2].descriptor)
        element("source", c[3].descriptor, isOptional = true)
    }
    /**
     * Position i must match element index i used in serialize and deserialize; source needs the
     * nullable wrapper so a null can be written.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable)
    override fun serialize(encoder: Encoder, value: BriefLocation) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.city)
        output.encodeStringElement(descriptor, 1, value.country)
        output.encodeStringElement(descriptor, 2, value.capturedAt)
        // the optional source is written only when set or when defaults are encoded
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.source != null) output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.source)
        output.endStructure(descriptor)
    }
    override fun deserialize(decoder: Decoder): BriefLocation {
        val input = decoder.beginStructure(descriptor)
        // Bits of seen: 1 city, 2 country, 4 capturedAt, 8 source.
        var first: String? = null; var second: String? = null; var third: String? = null; var fourth: String? = null; var seen = 0; var cont = true
        while (cont) {
            // Index -1 ends the loop; a repeated key overwrites the earlier value, and any index
            // above 3 throws.
            when (val index = input.decodeElementIndex(descriptor)) { -1 -> cont = false; 0 -> { first = input.decodeStringElement(descriptor, 0); seen = seen or 1 }; 1 -> { second = input.decodeStringElement(descriptor, 1); seen = seen or 2 }; 2 -> { third = input.decodeStringElement(descriptor, 2); seen = seen or 4 }; 3 -> { fourth = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), fourth); seen = seen or 8 }; else -> throw SerializationException("An unknown field for index $index") }
        }
        input.endStructure(descriptor)
        // Mask 7 covers the required fields: city and capturedAt alone give seen 5, and 5 and 7 is
        // 5, so this throws.
        if ((seen and 7) != 7) throwMissingFieldException(seen, 7, descriptor)
        // The non-null assertions hold because the check above passed; source stays null unless
        // bit 8 was set.
        return BriefLocation(city = first!!, country = second!!, capturedAt = third!!, source = if ((seen and 8) != 0) fourth else null)
    }
}
