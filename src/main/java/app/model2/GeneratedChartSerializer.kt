@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GeneratedChartSerializer : GeneratedSerializer<GeneratedChart> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDesc = PluginGeneratedSerialDescriptor(
            "ai.impo.client.GeneratedChart",
            GeneratedChartSerializer,
            2
        )
        // xAxis is optional and series is required.
        pluginDesc.addElement("xAxis", true)
        pluginDesc.addElement("series", false)
        descriptor = pluginDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Both element serializers come from GeneratedChart.fieldSerializers, the same ones used
        // when decoding and encoding. Only xAxis is wrapped as nullable.
        return arrayOf(
            GeneratedChart.fieldSerializers[0].value.nullable,
            GeneratedChart.fieldSerializers[1].value
        )
    }

    override fun deserialize(decoder: Decoder): GeneratedChart {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var xAxis: List<String>? = null
        var series: List<String>? = null
        // Bitmask of the elements present in the input; the constructor reports missing ones.
        var fieldsUsed = 0x0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                    done = true
                }
                0 -> {
                    // A present xAxis may be an explicit null. The current value is passed in as
                    // previousValue.
                    xAxis = input.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        GeneratedChart.fieldSerializers[0].value,
                        xAxis
                    ) as List<String>?
                    fieldsUsed = fieldsUsed or 0x1
                }
                1 -> {
                    // series has no null branch. It is read with the non-nullable serializer and
                    // cast to List<String>.
                    series = input.decodeSerializableElement(
                        descriptor,
                        1,
                        GeneratedChart.fieldSerializers[1].value,
                        series
                    ) as List<String>
                    fieldsUsed = fieldsUsed or 0x2
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // fieldsUsed comes first. A clear 0x2 bit means series was missing.
        return GeneratedChart(fieldsUsed, xAxis, series)
    }

    override fun serialize(encoder: Encoder, value: GeneratedChart) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // A null xAxis is left out unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.xAxis != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                GeneratedChart.fieldSerializers[0].value,
                value.xAxis
            )
        }
        // series is always written because it has no default.
        output.encodeSerializableElement(
            descriptor,
            1,
            GeneratedChart.fieldSerializers[1].value,
            value.series
        )
        output.endStructure(descriptor)
    }
}
