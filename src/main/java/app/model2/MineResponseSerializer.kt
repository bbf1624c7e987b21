/*
 * Serializes MineResponse as a class with a required range string, an optional nullable from
 * string and an optional assets list. The assets serializer comes from MineResponse.serializers at
 * index 2. The descriptor is built from childSerializers, so the first use of descriptor forces
 * that lazy entry. deserialize requires only range and substitutes an empty list for missing
 * assets. serialize always writes range and skips from or assets when null or empty, unless the
 * format asks for defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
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
object MineResponseSerializer : GeneratedSerializer<MineResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.MineResponse") {
        // Element names and order here define indices 0 to 2, which deserialize and serialize use.
        // They must line up with the childSerializers entries.
        val c = childSerializers()
        element("range", c[0].descriptor)
        element("from", c[1].descriptor, isOptional = true)
        element("assets", c[2].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        MineResponse.serializers[2].value,
    )

    override fun deserialize(decoder: Decoder): MineResponse {
        val d = descriptor
        val serializers = MineResponse.serializers
        val input = decoder.beginStructure(d)
        var position = 0
        var range: String? = null
        var from: String? = null
        var assets: List<FamilyLibraryImage>? = null
        loop@ while (true) {
            when (val i = input.decodeElementIndex(d)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    position = position or 1
                    range = input.decodeStringElement(d, 0)
                }
                1 -> {
                    position = position or 2
                    from = input.decodeNullableSerializableElement(d, 1, String.serializer(), from)
                }
                2 -> {
                    position = position or 4
                    // This cast assumes serializers[2] handles List<FamilyLibraryImage>. A different entry
                    // fails only at runtime.
                    @Suppress("UNCHECKED_CAST")
                    assets = input.decodeSerializableElement(d, 2, serializers[2].value as KSerializer<List<FamilyLibraryImage>>, assets)
                }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        input.endStructure(d)
        // Each bit of position marks a decoded element; all required ones must be present.
        if ((position and 1) != 1) throwMissingFieldException(position, 1, d)
        // Example: input holding only range gives position 1, which passes the check and builds a
        // response with from null and an empty assets list.
        return MineResponse(
            range = range!!,
            from = from,
            assets = assets ?: emptyList(),
        )
    }

    override fun serialize(encoder: Encoder, value: MineResponse) {
        val d = descriptor
        val serializers = MineResponse.serializers
        val output = encoder.beginStructure(d)
        val range = value.range
        val from = value.from
        val assets = value.assets
        // range has no default, so it is written unconditionally to satisfy the required check on
        // input.
        output.encodeStringElement(d, 0, range)
        if (output.shouldEncodeElementDefault(d, 1) || from != null) {
            output.encodeNullableSerializableElement(d, 1, String.serializer(), from)
        }
        // The comparison is list equality, so any empty list counts as the default and is left
        // out. Reading it back yields an empty list again.
        if (output.shouldEncodeElementDefault(d, 2) || assets != emptyList<FamilyLibraryImage>()) {
            @Suppress("UNCHECKED_CAST")
            output.encodeSerializableElement(d, 2, serializers[2].value as KSerializer<List<FamilyLibraryImage>>, assets)
        }
        output.endStructure(d)
    }
}
