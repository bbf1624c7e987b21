/*
 * Serializes CyviDexStatement, which has a required text string and an optional list of evidence
 * references, using buildClassSerialDescriptor. The descriptor block calls childSerializers, so
 * element types come from that array, and both must keep index 0 as text and index 1 as evidence.
 * Decoding substitutes an empty list when evidence is absent. Encoding omits an empty evidence
 * list unless the format asks for defaults, so an empty list still round-trips to the same value.
 */
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object CyviDexStatementSerializer : GeneratedSerializer<CyviDexStatement> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CyviDexStatement") {
        val c = childSerializers()
        element("text", c[0].descriptor)
        element("evidence", c[1].descriptor, isOptional = true)
    }

    /**
     * Order follows the element indices: String for text, list of evidence refs for evidence.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), ListSerializer(CyviDexEvidenceRefSerializer))

    override fun deserialize(decoder: Decoder): CyviDexStatement {
        val input = decoder.beginStructure(descriptor)
        var text: String? = null
        var evidence: List<CyviDexEvidenceRef>? = null
        var keep = true
        while (keep) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> keep = false
                0 -> text = input.decodeStringElement(descriptor, 0)
                1 -> evidence = input.decodeSerializableElement(descriptor, 1, ListSerializer(CyviDexEvidenceRefSerializer), evidence)
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // Text has no fallback, so input without it fails on the !! with NullPointerException,
        // while missing evidence becomes an empty list.
        return CyviDexStatement(
            text = text!!,
            evidence = evidence ?: emptyList()
        )
    }

    override fun serialize(encoder: Encoder, value: CyviDexStatement) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.text)
        // The comparison uses equality, not identity, so any empty list counts as the default and
        // is skipped when defaults are not encoded.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.evidence != emptyList<CyviDexEvidenceRef>()) {
            output.encodeSerializableElement(descriptor, 1, ListSerializer(CyviDexEvidenceRefSerializer), value.evidence)
        }
        output.endStructure(descriptor)
    }
}
