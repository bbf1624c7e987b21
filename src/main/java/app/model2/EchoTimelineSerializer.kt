/*
 * Hand-written kotlinx serializer for EchoTimeline, which has two required elements: a time zone
 * string and a list of days. The descriptor and deserialize and serialize all take the list
 * serializer from slot 1 of EchoTimeline.serializers. Deserialize accepts the elements in any
 * order, records each one in a bitmask and fails unless both were seen. Serialize always writes
 * both elements in index order. The file-level suppression lets the code call library-internal
 * helpers such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
object EchoTimelineSerializer : GeneratedSerializer<EchoTimeline> {
    /**
     * The order of the element calls fixes the indices used below: 0 is timeZone and 1 is days.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoTimeline") {
        val c = childSerializers()
        element("timeZone", c[0].descriptor)
        element("days", c[1].descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only slot 1 of the lazy array is read; timeZone uses the built-in String serializer.
        val lazySerializers = EchoTimeline.serializers
        return arrayOf(String.serializer(), lazySerializers[1].value as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): EchoTimeline {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val lazySerializers = EchoTimeline.serializers
        var timeZone: String? = null
        var days: List<*>? = null
        // Bit 1 marks timeZone and bit 2 marks days, so a value of 3 means both were read.
        var seen1 = 0
        var more = true
        while (more) {
            // A result of -1 means the input has no more elements.
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> {
                    more = false
                }
                0 -> {
                    timeZone = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    // The current days value is passed as the previous value, which the decoder
                    // may merge with a repeated key.
                    days = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        lazySerializers[1].value as KSerializer<List<*>>,
                        days
                    )
                    seen1 = seen1 or 2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        composite.endStructure(descriptor)
        // Both elements are required.
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        // The casts are unchecked; the list's element type is not verified here.
        return EchoTimeline(timeZone!!, days as List<EchoTimelineDay>)
    }

    override fun serialize(encoder: Encoder, value: EchoTimeline) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val lazySerializers = EchoTimeline.serializers
        composite.encodeStringElement(descriptor, 0, value.timeZone)
        // Casting to KSerializer<Any> lets value.days be passed without naming its element type.
        composite.encodeSerializableElement(descriptor, 1, lazySerializers[1].value as KSerializer<Any>, value.days)
        composite.endStructure(descriptor)
    }
}
