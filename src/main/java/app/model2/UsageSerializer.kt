/*
 * Encodes and decodes Usage: a required integer percent and resetsAt string, plus an optional
 * scope string and an optional UsageBreakdown, both nullable. The descriptor passes this so its
 * element descriptors come from childSerializers, which must list the four serializers in element
 * order. Decoding gathers elements in any order and throws MissingFieldException for a missing
 * percent or resetsAt. It leaves the two optional elements null when they are absent. The
 * suppressions let the file reach library members outside the public API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object UsageSerializer : GeneratedSerializer<Usage> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.Usage", this, 4).also {
        it.addElement("percent", false)
        it.addElement("resetsAt", false)
        it.addElement("scope", true)
        it.addElement("breakdown", true)
    }

    override fun serialize(encoder: Encoder, value: Usage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.percent)
        output.encodeStringElement(descriptor, 1, value.resetsAt)
        // Null scope and breakdown are omitted unless the format asks for defaults, in which case
        // an explicit null is written; decoding either form yields null.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.scope != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.scope)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.breakdown != null) output.encodeNullableSerializableElement(descriptor, 3, UsageBreakdownSerializer, value.breakdown)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Usage {
        var percent: Int? = null
        var resetsAt: String? = null
        var scope: String? = null
        var breakdown: UsageBreakdown? = null

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break
                0 -> percent = input.decodeIntElement(descriptor, index)
                // resetsAt is kept as the raw string from input; no time parsing happens here.
                1 -> resetsAt = input.decodeStringElement(descriptor, index)
                // The nullable decode path lets an explicit null for scope pass through as null.
                2 -> scope = input.decodeNullableSerializableElement(descriptor, index, StringSerializer, scope)
                3 -> breakdown = input.decodeNullableSerializableElement(descriptor, index, UsageBreakdownSerializer, breakdown)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return Usage(
            percent = percent ?: throw MissingFieldException("percent", "ai.impo.client.Usage"),
            resetsAt = resetsAt ?: throw MissingFieldException("resetsAt", "ai.impo.client.Usage"),
            scope = scope,
            breakdown = breakdown,
        )
    }

    /**
     * The nullable wrappers at indices 2 and 3 match the nullable element calls in serialize and
     * deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        StringSerializer,
        StringSerializer.nullable,
        UsageBreakdownSerializer.nullable,
    )
}
