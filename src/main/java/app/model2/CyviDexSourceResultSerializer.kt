/*
 * Reads and writes CyviDexSourceResult as a two-element structure: a required outcome string and
 * an optional, nullable source coded with CyviDexSourceSerializer. deserialize walks elements in
 * whatever order the decoder reports them and tracks the ones that arrived in a bit mask, then
 * builds the result. serialize writes outcome first and writes source only when needed. The object
 * is internal, so only code in the same module can use it directly.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CyviDexSourceResultSerializer : GeneratedSerializer<CyviDexSourceResult> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CyviDexSourceResult") {
        val c = childSerializers()
        element("outcome", c[0].descriptor)
        // Marking source optional lets input omit it, and decoding then yields null.
        element("source", c[1].descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        CyviDexSourceSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): CyviDexSourceResult {
        val input = decoder.beginStructure(descriptor)
        var outcome: String? = null
        var source: CyviDexSource? = null
        // Bit 1 marks outcome and bit 2 marks source.
        var mask = 0
        var reading = true

        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    outcome = input.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    source = input.decodeNullableSerializableElement(descriptor, 1, CyviDexSourceSerializer, source)
                    mask = mask or 2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)

        // Only outcome is required. Example: input with just source gives mask 2, and 2 and 1 is
        // 0, so decoding fails with a missing-field error.
        if ((mask and 1) != 1) throwMissingFieldException(mask, 1, descriptor)
        return CyviDexSourceResult(outcome = outcome!!, source = if ((mask and 2) != 0) source else null)
    }

    override fun serialize(encoder: Encoder, value: CyviDexSourceResult) {
        val output = encoder.beginStructure(descriptor)
        val source = value.source
        output.encodeStringElement(descriptor, 0, value.outcome)
        // A null source is skipped unless the format encodes defaults, which matches the null the
        // decoder supplies for an absent key.
        if (output.shouldEncodeElementDefault(descriptor, 1) || source != null) {
            output.encodeNullableSerializableElement(descriptor, 1, CyviDexSourceSerializer, source)
        }
        output.endStructure(descriptor)
    }
}
