/*
 * Serializes a chart Series as two elements: an optional nullable name at index 0 and a required
 * list of Point2 values at index 1, encoded through PointSerializer. Encoding omits a null name
 * unless defaults are requested. Decoding accepts the elements in any order and fails only when
 * data is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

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

@OptIn(InternalSerializationApi::class)
object GeneratedChartSeriesSerializer : GeneratedSerializer<Series> {
    /**
     * name is flagged optional (true) and data required (false), which matches the mask check in
     * deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GeneratedChart.Series", this, 2).apply {
        addElement("name", true)
        addElement("data", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 1, the point list, must match the data element index.
        return arrayOf(String.serializer().nullable, kotlinx.serialization.builtins.ListSerializer(PointSerializer) as KSerializer<*>)
    }

    override fun serialize(encoder: Encoder, value: Series) {
        val output = encoder.beginStructure(descriptor)
        // A null name is skipped unless the format is set to encode defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.name != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
        }
        // The cast to KSerializer<List<Point2>> lets value.data type-check against the serializer.
        // data is always written.
        output.encodeSerializableElement(descriptor, 1, kotlinx.serialization.builtins.ListSerializer(PointSerializer) as KSerializer<List<Point2>>, value.data)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Series {
        val input = decoder.beginStructure(descriptor)
        var name: String? = null
        var data: List<Point2>? = null
        // bit n is set once element n has been read
        var seen = 0
        var active = true
        while (active) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    name = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                    seen = seen or 0x1
                }
                1 -> {
                    // The decoded value comes back untyped and is cast to List<Point2>. The
                    // current list is passed as the previous value.
                    data = input.decodeSerializableElement(descriptor, 1, kotlinx.serialization.builtins.ListSerializer(PointSerializer) as KSerializer<*>, data) as List<Point2>
                    seen = seen or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // data is required.
        if ((seen and 0x2) != 0x2) throwMissingFieldException(seen, 0x2, descriptor)
        // data!! holds because of the check above, and name stays null when absent.
        return Series(name, data!!)
    }
}
