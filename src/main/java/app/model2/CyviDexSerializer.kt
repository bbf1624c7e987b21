/*
 * Converts CyviDex to and from a structured encoding with three optional elements: sources,
 * profile and evidence. The descriptor is built from childSerializers, which mixes entries of
 * CyviDex.serializers with CyviDexProfileSerializer. Because of this, the descriptor, deserialize
 * and serialize must agree on the index of each element. Decoding starts every field at its
 * default and overwrites only the fields present in the input. Encoding writes a field only when
 * it differs from that default or when the format asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

object CyviDexSerializer : GeneratedSerializer<CyviDex> {
    /**
     * Every element is marked optional, which matches deserialize: any absent element keeps its
     * default instead of causing a failure.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CyviDex") {
        val c = childSerializers()
        element("sources", c[0].descriptor, isOptional = true)
        element("profile", c[1].descriptor, isOptional = true)
        element("evidence", c[2].descriptor, isOptional = true)
    }

    /** Children: sources, profile (CyviDexProfile), evidence. */
    override fun childSerializers(): Array<KSerializer<*>> {
        // sources and evidence take their serializers from CyviDex.serializers at the same
        // indices, while profile uses CyviDexProfileSerializer directly.
        val s = CyviDex.serializers
        return arrayOf(
            s[0].value,
            CyviDexProfileSerializer,
            s[2].value,
        )
    }

    override fun deserialize(decoder: Decoder): CyviDex {
        val s = CyviDex.serializers
        var sources: List<CyviDexSource> = emptyList()
        var profile: CyviDexProfile = CyviDexProfile()
        var evidence: Map<String, Map<String, CyviDexEvidenceItem>> = emptyMap()
        var more = true
        val c = decoder.beginStructure(descriptor)
        do {
            // decodeElementIndex returns -1 once the structure has no more elements. Each other
            // index maps to the element at the same position in the descriptor, and any index
            // above 2 throws.
            when (val i = c.decodeElementIndex(descriptor)) {
                -1 -> more = false
                // The cast is unchecked, so the serializer at s[0] is trusted to produce
                // List<CyviDexSource>.
                0 -> sources = c.decodeSerializableElement(descriptor, 0, s[0].value as KSerializer<List<CyviDexSource>>, sources)
                // The current value is passed as the previous value, so a repeated element is
                // decoded with the earlier result available to the serializer.
                1 -> profile = c.decodeSerializableElement(descriptor, 1, CyviDexProfileSerializer, profile)
                2 -> evidence = c.decodeSerializableElement(descriptor, 2, s[2].value as KSerializer<Map<String, Map<String, CyviDexEvidenceItem>>>, evidence)
                else -> throw SerializationException("An unknown field for index $i")
            }
        } while (more)
        // endStructure runs only after the loop ends, so the decoder sees the whole structure
        // consumed before the CyviDex is built.
        c.endStructure(descriptor)
        return CyviDex(sources = sources, profile = profile, evidence = evidence)
    }

    override fun serialize(encoder: Encoder, value: CyviDex) {
        val s = CyviDex.serializers
        val c = encoder.beginStructure(descriptor)
        // For example, an empty sources list is skipped unless shouldEncodeElementDefault returns
        // true for index 0. Reading that output back still yields emptyList, because that is the
        // starting value in deserialize.
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.sources != emptyList<CyviDexSource>()) {
            c.encodeSerializableElement(descriptor, 0, s[0].value as KSerializer<List<CyviDexSource>>, value.sources)
        }
        // Whether profile is written depends on its equality with a newly built CyviDexProfile.
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.profile != CyviDexProfile()) {
            c.encodeSerializableElement(descriptor, 1, CyviDexProfileSerializer, value.profile)
        }
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.evidence != emptyMap<String, Map<String, CyviDexEvidenceItem>>()) {
            c.encodeSerializableElement(descriptor, 2, s[2].value as KSerializer<Map<String, Map<String, CyviDexEvidenceItem>>>, value.evidence)
        }
        c.endStructure(descriptor)
    }
}
