/*
 * Hand-written kotlinx serializer for StreamStep with six elements: id, kind, title and status are
 * required strings, and detail and result are optional nullable strings. Serialize always writes
 * the four required strings, and writes detail or result only when they are non-null or when the
 * encoder encodes defaults. Deserialize collects elements by index in any order and builds the
 * StreamStep once the structure ends. The element indexes 0 to 5 must match across the descriptor,
 * both methods and childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object StreamStepSerializer : GeneratedSerializer<StreamStep> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.StreamStep", this, 6).apply {
            addElement("id", false)
            addElement("kind", false)
            addElement("title", false)
            addElement("status", false)
            // Only detail and result are flagged optional, so only they may be absent from input.
            addElement("detail", true)
            addElement("result", true)
        }

    override fun serialize(encoder: Encoder, value: StreamStep) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.kind)
        output.encodeStringElement(descriptor, 2, value.title)
        output.encodeStringElement(descriptor, 3, value.status)
        // With Json encodeDefaults off, a null detail is left out rather than written as null.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.detail != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.detail)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.result != null) {
            output.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.result)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): StreamStep {
        val input = decoder.beginStructure(descriptor)
        var id: String? = null
        var kind: String? = null
        var title: String? = null
        var status: String? = null
        var detail: String? = null
        var result: String? = null
        var complete = true
        while (complete) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> complete = false
                0 -> id = input.decodeStringElement(descriptor, 0)
                1 -> kind = input.decodeStringElement(descriptor, 1)
                2 -> title = input.decodeStringElement(descriptor, 2)
                3 -> status = input.decodeStringElement(descriptor, 3)
                // An explicit null in the input decodes to null here, the same result as leaving
                // detail out.
                4 -> detail = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), detail)
                5 -> result = input.decodeNullableSerializableElement(descriptor, 5, String.serializer(), result)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // A payload without title leaves it null and throws NullPointerException at title!!, while
        // a missing detail or result simply stays null.
        return StreamStep(
            id = id!!,
            kind = kind!!,
            title = title!!,
            status = status!!,
            detail = detail,
            result = result,
        )
    }

    /**
     * The order and nullability here mirror the descriptor: four plain strings, then two nullable
     * ones for indexes 4 and 5.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
    )
}
