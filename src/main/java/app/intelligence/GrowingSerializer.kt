// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for GrowingWindow, written as a structure with one required element, "from", encoded
 * by TimeSpanSerializer.
 */
internal object GrowingSerializer : GeneratedSerializer<GrowingWindow> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("growing", this, 1).apply {
        addElement("from", false)
    }

    /**
     * The single child serializer matches element index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TimeSpanSerializer)

    override fun deserialize(decoder: Decoder): GrowingWindow {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var window: TimeSpan? = null
        // Bit 1 is set once "from" has been read.
        var mask = 0
        var active = true
        while (active) {
            // Reads element indices until DECODE_DONE. Any index other than 0 raises
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> active = false
                0 -> {
                    // The earlier value is passed as previousValue when the element repeats.
                    window = input.decodeSerializableElement(descriptor, 0, TimeSpanSerializer, window) as TimeSpan
                    mask = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A missing "from" fails here with a missing-field error, before window!! could throw a
        // NullPointerException.
        if (1 != (mask and 1)) {
            throwMissingFieldException(mask, 1, descriptor)
        }
        return GrowingWindow(window!!)
    }

    override fun serialize(encoder: Encoder, value: GrowingWindow) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Serializing always writes the element, so output produced here satisfies the decoder's
        // required check.
        output.encodeSerializableElement(descriptor, 0, TimeSpanSerializer, value.from)
        output.endStructure(descriptor)
    }
}
