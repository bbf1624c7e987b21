/*
 * Hand-written serializer for Point2, a numeric value with an optional label. The descriptor marks
 * value as required and label as optional, and childSerializers gives Double for index 0 and
 * nullable String for index 1. Because value is a primitive double, decoding records whether it
 * arrived with a separate flag instead of a null local. When it did not arrive, decoding raises
 * MissingFieldException naming the descriptor's serial name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object PointSerializer : GeneratedSerializer<Point2> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.GeneratedChart.Point", this, 2).apply {
        addElement("value", false)
        addElement("label", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Double.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): Point2 {
        val input = decoder.beginStructure(descriptor)
        // 0.0 is only a placeholder. valueSeen, not this value, decides whether the field was
        // present, so an explicit 0.0 in the input is accepted.
        var value = 0.0
        var valueSeen = false
        var label: String? = null
        var keep = true
        while (keep) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keep = false
                0 -> {
                    value = input.decodeDoubleElement(descriptor, 0)
                    valueSeen = true
                }
                1 -> label = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), label)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        if (!valueSeen) throw MissingFieldException("value", descriptor.serialName)
        return Point2(value = value, label = label)
    }

    override fun serialize(encoder: Encoder, value: Point2) {
        val output = encoder.beginStructure(descriptor)
        output.encodeDoubleElement(descriptor, 0, value.value)
        // A null label is written only when the format asks for default values. Otherwise the
        // element is left out and decodes back to null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.label != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
        }
        output.endStructure(descriptor)
    }
}
