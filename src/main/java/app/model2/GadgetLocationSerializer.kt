/*
 * Serializes GadgetLocation by hand in the shape the kotlinx plugin generates, which is why
 * internal library APIs are opted into and their visibility checks suppressed. The descriptor,
 * childSerializers, serialize and deserialize all rely on the same element indices 0 to 6, so
 * reordering or inserting a field means changing all four together. Serialization writes elements
 * in index order. Deserialization accepts them in any order the decoder yields and records each
 * seen field in a bitmask, which is checked before the object is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object GadgetLocationSerializer : GeneratedSerializer<GadgetLocation> {
    /**
     * The count 7 must equal the number of addElement calls; the second argument marks an element
     * optional, and only region is.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GadgetLocation", this, 7).apply {
        addElement("source", false)
        addElement("city", false)
        addElement("region", true)
        addElement("country", false)
        addElement("latitude", false)
        addElement("longitude", false)
        addElement("at", false)
    }

    /**
     * Entry i is the serializer for descriptor element i; only region's is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = String.serializer().nullable.let { regionType ->
        arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), regionType, String.serializer(), Double.serializer(), Double.serializer(), String.serializer())
    }

    override fun serialize(encoder: Encoder, value: GadgetLocation) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.source)
        output.encodeStringElement(descriptor, 1, value.city)
        // A null region is skipped unless the format asks for defaults, so in that case the key is
        // absent from the output rather than written as null.
        if ((output.shouldEncodeElementDefault(descriptor, 2) || value.region != null)) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.region)
        }
        output.encodeStringElement(descriptor, 3, value.country)
        output.encodeDoubleElement(descriptor, 4, value.latitude)
        output.encodeDoubleElement(descriptor, 5, value.longitude)
        output.encodeStringElement(descriptor, 6, value.at)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GadgetLocation {
        var source: String? = null
        var city: String? = null
        var region: String? = null
        var country: String? = null
        // Zero is only a placeholder; the bitmask check rejects input that never set latitude or
        // longitude.
        var latitude = 0.0
        var longitude = 0.0
        var at: String? = null
        var bitMask0 = 0
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    source = input.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    city = input.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    region = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), region)
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    country = input.decodeStringElement(descriptor, 3)
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    latitude = input.decodeDoubleElement(descriptor, 4)
                    bitMask0 = bitMask0 or 0x10
                }
                5 -> {
                    longitude = input.decodeDoubleElement(descriptor, 5)
                    bitMask0 = bitMask0 or 0x20
                }
                6 -> {
                    at = input.decodeStringElement(descriptor, 6)
                    bitMask0 = bitMask0 or 0x40
                }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // every element except the optional region is required
        if ((bitMask0 and 0x7b) != 0x7b) {
            throwMissingFieldException(bitMask0, 0x7b, descriptor)
        }
        // The non-null assertions cannot fail here because the mask check has confirmed each of
        // these fields was decoded.
        return GadgetLocation(source!!, city!!, region, country!!, latitude, longitude, at!!)
    }
}
