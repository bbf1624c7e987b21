/*
 * Converts EchoLocationContext to and from a four-element structure in which every element is
 * optional: a spans list, nullable label and source strings, and a truncated flag. Missing
 * elements keep the starting values of the decode locals, so an empty input object still produces
 * a context. The spans list uses the serializer held at index 0 of EchoLocationContext.SERIALIZERS
 * in all three places it is needed. serialize leaves out any element still equal to its default,
 * unless the format encodes defaults.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object EchoLocationContextSerializer : GeneratedSerializer<EchoLocationContext> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoLocationContext") {
        val c = childSerializers()
        element("spans", c[0].descriptor, isOptional = true)
        element("label", c[1].descriptor, isOptional = true)
        element("source", c[2].descriptor, isOptional = true)
        element("truncated", c[3].descriptor, isOptional = true)
    }
        // All four flags are true, so no element is required and deserialize makes no
        // missing-field check.


    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        EchoLocationContext.SERIALIZERS[0]!!.value,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer()
    )

    override fun deserialize(decoder: Decoder): EchoLocationContext = decoder.beginStructure(descriptor).run {
        var seen1 = 0
        // These initial values act as the decoded defaults and match what serialize compares
        // against: emptyList for spans, null for label and source, and false for truncated.
        var local0: List<EchoLocationSpan> = emptyList()
        var local1: String? = null
        var local2: String? = null
        var local3 = false
        var index: Int
        while (decodeElementIndex(descriptor).let { index = it; it } != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    local0 = decodeSerializableElement(descriptor, 0, EchoLocationContext.SERIALIZERS[0]!!.value as KSerializer<List<EchoLocationSpan>>, local0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local1 = decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local2 = decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
                    seen1 = seen1 or 4
                }
                3 -> {
                    local3 = decodeBooleanElement(descriptor, 3)
                    seen1 = seen1 or 8
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        endStructure(descriptor)
        // Example: an empty object decodes to spans empty, label null, source null and truncated
        // false.
        return@run EchoLocationContext(local0, local1, local2, local3)
    }

    override fun serialize(encoder: Encoder, value: EchoLocationContext) { encoder.beginStructure(descriptor).apply {
        if (shouldEncodeElementDefault(descriptor, 0) || value.spans != emptyList<EchoLocationSpan>()) encodeSerializableElement(descriptor, 0, EchoLocationContext.SERIALIZERS[0]!!.value as KSerializer<List<EchoLocationSpan>>, value.spans)
        if (shouldEncodeElementDefault(descriptor, 1) || value.label != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.label)
        if (shouldEncodeElementDefault(descriptor, 2) || value.source != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.source)
        // truncated is written only when true, unless defaults are encoded. A decoder that finds
        // the element absent then reads false, the same value that was left out.
        if (shouldEncodeElementDefault(descriptor, 3) || value.truncated != false) encodeBooleanElement(descriptor, 3, value.truncated)
        endStructure(descriptor)
    } }
}
