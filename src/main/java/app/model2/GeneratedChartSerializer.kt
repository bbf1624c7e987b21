/*
 * Converts GeneratedChart to and from a two-element structure: an optional, nullable list of axis
 * labels and a required list of series decoded by GeneratedChartSeriesSerializer. deserialize
 * reads elements in any order, requires only series and leaves xAxis null when absent. serialize
 * omits a null xAxis unless the format requests defaults, and always writes series. Both
 * directions build list serializers around the same element serializers that childSerializers
 * reports.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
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
        // true marks xAxis as optional; series is the only element deserialize insists on.
        pluginDesc.addElement("xAxis", true)
        pluginDesc.addElement("series", false)
        descriptor = pluginDesc
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The same list serializers are used when decoding and encoding. Only xAxis is wrapped as
        // nullable.
        return arrayOf(
            kotlinx.serialization.builtins.ListSerializer(String.serializer()).nullable,
            kotlinx.serialization.builtins.ListSerializer(GeneratedChartSeriesSerializer)
        )
    }

    override fun deserialize(decoder: Decoder): GeneratedChart {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var xAxis: List<String>? = null
        // The local stays null until index 1 is decoded with the list serializer built around
        // GeneratedChartSeriesSerializer.
        var series: List<Series>? = null
        // Bitmask of the elements present in the input; the constructor reports missing ones.
        var fieldsUsed = 0x0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                    done = true
                }
                0 -> {
                    // xAxis uses the nullable path, so an explicit null in the input and a missing
                    // key both leave it null. The result is cast to List<String>? to match the
                    // local.
                    xAxis = input.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        kotlinx.serialization.builtins.ListSerializer(String.serializer()),
                        xAxis
                    ) as List<String>?
                    fieldsUsed = fieldsUsed or 0x1
                }
                1 -> {
                    // series has no null branch. It is read with the non-nullable serializer.
                    series = input.decodeSerializableElement(
                        descriptor,
                        1,
                        kotlinx.serialization.builtins.ListSerializer(GeneratedChartSeriesSerializer),
                        series
                    )
                    fieldsUsed = fieldsUsed or 0x2
                }
                else -> {
                    throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // A clear 0x2 bit means series was missing.
        if ((fieldsUsed and 0x2) != 0x2) throwMissingFieldException(fieldsUsed, 0x2, descriptor)
        // xAxis goes to the constructor as decoded, or null when absent. series is non-null here
        // because bit 0x2 passed the check above.
        return GeneratedChart(xAxis, series!!)
    }

    override fun serialize(encoder: Encoder, value: GeneratedChart) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // Null is the default for xAxis, so it is written only when non-null or when
        // shouldEncodeElementDefault returns true.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.xAxis != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                kotlinx.serialization.builtins.ListSerializer(String.serializer()),
                value.xAxis
            )
        }
        // series has no default and is always written.
        output.encodeSerializableElement(
            descriptor,
            1,
            kotlinx.serialization.builtins.ListSerializer(GeneratedChartSeriesSerializer),
            value.series
        )
        output.endStructure(descriptor)
    }
}
