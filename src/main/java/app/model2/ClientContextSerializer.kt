/*
 * Converts ClientContext to and from a two-element structure of the timeZone and currentDate
 * strings, both required. deserialize accepts the elements in any order, sets bit 1 for timeZone
 * and bit 2 for currentDate, and rejects the input unless both bits are set. serialize always
 * writes both, index 0 then index 1.
 * UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated
 * serializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ClientContextSerializer : GeneratedSerializer<ClientContext> {
    /**
     * Element indices follow the order of these calls, timeZone at 0 and currentDate at 1. They
     * must match the indices passed to the decode and encode calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ClientContext", this, 2).apply {
        addElement("timeZone", false)
        addElement("currentDate", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): ClientContext = decoder.beginStructure(descriptor).run {
        var seen1 = 0
        var local0: String? = null
        var local1: String? = null
        var index: Int
        while (decodeElementIndex(descriptor).let { index = it; it } != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    local0 = decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local1 = decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // Both elements are required
        if ((seen1 and 3) != 3) throwMissingFieldException(seen1, 3, descriptor)
        // Example: input missing currentDate ends the loop with seen1 = 1, and 1 and 3 is 1, so
        // the missing-field exception fires. These non-null assertions are never reached with a
        // null.
        return@run ClientContext(local0!!, local1!!)
    }

    override fun serialize(encoder: Encoder, value: ClientContext) { encoder.beginStructure(descriptor).apply {
        encodeStringElement(descriptor, 0, value.timeZone)
        encodeStringElement(descriptor, 1, value.currentDate)
        endStructure(descriptor)
    } }
}
