// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

/**
 * Reads and writes a NormalizedPoint as a two-element structure of Double x and y. Decoding loops
 * over element indices, records each read in a bit mask, and rejects a payload lacking either
 * coordinate before building the point. Encoding always writes x, then y.
 */
internal object NormalizedPointSerializer : GeneratedSerializer<NormalizedPoint> {
    /**
     * The element count 2 must match the addElement calls. Index 0 is x and index 1 is y.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.NormalizedPoint", this, 2).apply {
        addElement("x", isOptional = false)
        addElement("y", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(serializer<Double>(), serializer<Double>())

    override fun deserialize(decoder: Decoder): NormalizedPoint = decoder.decodeStructure(descriptor) {
        // Both elements are declared required; seen records which were read, and a missing x or y
        // raises a missing-field error.
        var x = 0.0
        var y = 0.0
        var seen = 0
        var complete = false
        // Keys may arrive in any order, for example y before x. An index other than 0 or 1 throws
        // UnknownFieldException.
        while (!complete) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> { x = decodeDoubleElement(descriptor, 0); seen = seen or 1 }
                1 -> { y = decodeDoubleElement(descriptor, 1); seen = seen or 2 }
                CompositeDecoder.DECODE_DONE -> complete = true
                else -> throw UnknownFieldException(index)
            }
        }
        // The expected mask 3 is bits 1 and 2 together. A payload with only y gives seen = 2, so
        // the call fails on the absent x.
        if (seen != 3) throwMissingFieldException(seen, 3, descriptor)
        NormalizedPoint(x, y)
    }

    /**
     * Both coordinates are written on every call, in index order.
     */
    override fun serialize(encoder: Encoder, value: NormalizedPoint) = encoder.encodeStructure(descriptor) {
        encodeDoubleElement(descriptor, 0, value.x)
        encodeDoubleElement(descriptor, 1, value.y)
    }
}
