// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Reads and writes TimeSpan as a required Int value and a required DurationUnit unit, in that
 * element order.
 */
@OptIn(InternalSerializationApi::class)
object TimeSpanSerializer : GeneratedSerializer<TimeSpan> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.cyvidex.intelligence.TimeSpan") {
            element("value", Int.serializer().descriptor)
            element("unit", DurationUnit.serializer().descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), DurationUnit.serializer())

    /**
     * Elements are decoded in any order until DECODE_DONE, with bit 1 for value and bit 2 for
     * unit. If either bit is missing, a missing-field exception is thrown.
     */
    override fun deserialize(decoder: Decoder): TimeSpan {
        val composite = decoder.beginStructure(descriptor)
        var unit: DurationUnit? = null
        var reading = true
        var seen = 0
        // The starting 0 never reaches the result, because the seen check rejects input without a
        // value element.
        var value = 0
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    value = composite.decodeIntElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The unit decoded so far is passed as the previous value, so a repeated unit
                    // element is decoded again with it.
                    unit = composite.decodeSerializableElement(descriptor, 1, DurationUnit.serializer(), unit)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Both fields are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The !! on unit relies on bit 2 having been confirmed by the check above.
        return TimeSpan(value, unit!!)
    }

    /**
     * Both elements are always written, value at index 0 and unit at index 1, with no default
     * skipping.
     */
    override fun serialize(encoder: Encoder, value: TimeSpan) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeIntElement(descriptor, 0, value.value)
        composite.encodeSerializableElement(descriptor, 1, DurationUnit.serializer(), value.unit)
        composite.endStructure(descriptor)
    }
}
