/*
 * Serializes MessageUsage, whose seven elements are all optional: a nullable model, four token
 * counts, nullable credits and a nullable cost. Encoding leaves out each element that still holds
 * its default unless the format asks for defaults. Decoding starts every local at that same
 * default, so an omitted element comes back unchanged. Because nothing is required, deserialize
 * keeps no bitmask and never reports a missing field; any element index outside 0 to 6 still
 * throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MessageUsageSerializer : GeneratedSerializer<MessageUsage> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.MessageUsage", this, 7).apply {
        addElement("model", true)
        addElement("inputTokens", true)
        addElement("cachedInputTokens", true)
        addElement("outputTokens", true)
        addElement("reasoningTokens", true)
        addElement("credits", true)
        addElement("costUsd", true)
    }

    /**
     * The nested lets only name the nullable serializers; entries follow descriptor order, with
     * credits made nullable inline at index 5 and the four counts as plain Long.
     */
    override fun childSerializers(): Array<KSerializer<*>> = String.serializer().nullable.let { modelType ->
        Double.serializer().nullable.let { costUsdType ->
            arrayOf<KSerializer<*>>(modelType, Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer().nullable, costUsdType)
        }
    }

    override fun serialize(encoder: Encoder, value: MessageUsage) {
        val output = encoder.beginStructure(descriptor)
        if ((output.shouldEncodeElementDefault(descriptor, 0) || value.model != null)) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.model)
        }
        // Tokens are compared with 0L, the decode default, so a count of 0 is omitted and reads
        // back as 0, while a count of 5 is always written.
        if ((output.shouldEncodeElementDefault(descriptor, 1) || value.inputTokens != 0L)) {
            output.encodeLongElement(descriptor, 1, value.inputTokens)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 2) || value.cachedInputTokens != 0L)) {
            output.encodeLongElement(descriptor, 2, value.cachedInputTokens)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 3) || value.outputTokens != 0L)) {
            output.encodeLongElement(descriptor, 3, value.outputTokens)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 4) || value.reasoningTokens != 0L)) {
            output.encodeLongElement(descriptor, 4, value.reasoningTokens)
        }
        // Null credits and null cost are omitted the same way, so an absent key and an explicit
        // null decode alike.
        if ((output.shouldEncodeElementDefault(descriptor, 5) || value.credits != null)) {
            output.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.credits)
        }
        if ((output.shouldEncodeElementDefault(descriptor, 6) || value.costUsd != null)) {
            output.encodeNullableSerializableElement(descriptor, 6, Double.serializer(), value.costUsd)
        }
        output.endStructure(descriptor)
    }

    /**
     * These initial values are the effective defaults on decode: the constructor below receives
     * every field, so any default declared on MessageUsage itself is not consulted.
     */
    override fun deserialize(decoder: Decoder): MessageUsage {
        var model: String? = null
        var inputTokens = 0L
        var cachedInputTokens = 0L
        var outputTokens = 0L
        var reasoningTokens = 0L
        var credits: Long? = null
        var costUsd: Double? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    model = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), model)
                }
                1 -> {
                    inputTokens = input.decodeLongElement(descriptor, 1)
                }
                2 -> {
                    cachedInputTokens = input.decodeLongElement(descriptor, 2)
                }
                3 -> {
                    outputTokens = input.decodeLongElement(descriptor, 3)
                }
                4 -> {
                    reasoningTokens = input.decodeLongElement(descriptor, 4)
                }
                5 -> {
                    // Credits stays a nullable Long, so a null value in the input yields null
                    // rather than an error.
                    credits = input.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), credits)
                }
                6 -> {
                    costUsd = input.decodeNullableSerializableElement(descriptor, 6, Double.serializer(), costUsd)
                }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // For an empty object the result is a null model, zero for every count, and null credits
        // and cost.
        return MessageUsage(model, inputTokens, cachedInputTokens, outputTokens, reasoningTokens, credits, costUsd)
    }
}
