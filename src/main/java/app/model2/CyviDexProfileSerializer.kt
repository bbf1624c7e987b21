/*
 * Converts CyviDexProfile to and from any kotlinx.serialization format as a six-element structure.
 * The descriptor fixes element names and order, childSerializers supplies the serializer for each
 * index, and deserialize and serialize both address elements by those same indexes 0 to 5.
 * Decoding records which indexes arrived in a bitmask and fills the rest with fixed defaults.
 * Encoding skips any element equal to that same default unless the format asks for defaults.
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

/**
 * Serializer for CyviDexProfile. Every element is optional, so an empty object decodes using the
 * constructor's defaults.
 */
@OptIn(InternalSerializationApi::class)
internal object CyviDexProfileSerializer : GeneratedSerializer<CyviDexProfile> {
    /**
     * The index order here must match the element order in descriptor and the index cases in
     * deserialize and serialize; entry 4 is taken from CyviDexProfile.serializers rather than
     * built here.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Boolean.serializer(),
        String.serializer().nullable,
        CyviDexStatementSerializer.nullable,
        CyviDexProfile.serializers[4].value,
        Int.serializer()
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CyviDexProfile {
        val local = decoder.beginStructure(descriptor)
        var decodeStatus: String? = null
        var decodeStale = false
        var decodeGeneratedAt: String? = null
        var decodeSummary: CyviDexStatement? = null
        var decodeFields: Map<String, CyviDexStatement>? = null
        var decodeHidden = 0
        var done = false
        // Bit n is set once element n has been read; for example, input holding only status and
        // fields gives 1 or 16 = 17.
        var seen = 0
        while (!done) {
            // Elements may arrive in any order, and the loop runs until the decoder reports
            // DECODE_DONE; an index outside 0..5 raises SerializationException.
            when (val index = local.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    decodeStatus = local.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    decodeStale = local.decodeBooleanElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    // The current value is passed back as the previous value, so a repeated key
                    // reaches the serializer together with what was already decoded.
                    decodeGeneratedAt = local.decodeNullableSerializableElement(descriptor, 2, String.serializer(), decodeGeneratedAt)
                    seen = seen or 4
                }
                3 -> {
                    decodeSummary = local.decodeNullableSerializableElement(descriptor, 3, CyviDexStatementSerializer, decodeSummary)
                    seen = seen or 8
                }
                4 -> {
                    // The cast is unchecked because the serializers array holds KSerializer<*>. It
                    // holds only while entry 4 is the Map<String, CyviDexStatement> serializer.
                    decodeFields = local.decodeSerializableElement(descriptor, 4, CyviDexProfile.serializers[4].value as KSerializer<Map<String, CyviDexStatement>>, decodeFields)
                    seen = seen or 16
                }
                5 -> {
                    decodeHidden = local.decodeIntElement(descriptor, 5)
                    seen = seen or 32
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        local.endStructure(descriptor)
        // Each argument uses its decoded value only when its bit is set and the default otherwise:
        // with seen = 17 the result keeps the decoded status and fields, with stale false,
        // generatedAt and summary null and hidden 0.
        return CyviDexProfile(status = if ((seen and 1) != 0) decodeStatus!! else "none", stale = if ((seen and 2) != 0) decodeStale!! else false, generatedAt = if ((seen and 4) != 0) decodeGeneratedAt else null, summary = if ((seen and 8) != 0) decodeSummary else null, fields = if ((seen and 16) != 0) decodeFields!! else emptyMap(), hidden = if ((seen and 32) != 0) decodeHidden!! else 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: CyviDexProfile) {
        val local = encoder.beginStructure(descriptor)
        // An element is written when the format requests defaults or the value differs from the
        // default that deserialize would fill in, so omitted elements decode back to equal values.
        if (local.shouldEncodeElementDefault(descriptor, 0) || value.status != "none") {
            local.encodeStringElement(descriptor, 0, value.status)
        }
        if (local.shouldEncodeElementDefault(descriptor, 1) || value.stale) {
            local.encodeBooleanElement(descriptor, 1, value.stale)
        }
        if (local.shouldEncodeElementDefault(descriptor, 2) || value.generatedAt != null) {
            local.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.generatedAt)
        }
        if (local.shouldEncodeElementDefault(descriptor, 3) || value.summary != null) {
            local.encodeNullableSerializableElement(descriptor, 3, CyviDexStatementSerializer, value.summary)
        }
        // Map equality compares content, so any empty map counts as the default and is omitted.
        if (local.shouldEncodeElementDefault(descriptor, 4) || value.fields != emptyMap<String, CyviDexStatement>()) {
            local.encodeSerializableElement(descriptor, 4, CyviDexProfile.serializers[4].value as KSerializer<Map<String, CyviDexStatement>>, value.fields)
        }
        if (local.shouldEncodeElementDefault(descriptor, 5) || value.hidden != 0) {
            local.encodeIntElement(descriptor, 5, value.hidden)
        }
        local.endStructure(descriptor)
    }

    /**
     * Marking every element optional lets formats accept input that lacks any of them; the names
     * given here are the keys read and written.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.CyviDexProfile") {
        val c = childSerializers()
        element("status", c[0].descriptor, isOptional = true)
        element("stale", c[1].descriptor, isOptional = true)
        element("generatedAt", c[2].descriptor, isOptional = true)
        element("summary", c[3].descriptor, isOptional = true)
        element("fields", c[4].descriptor, isOptional = true)
        element("hidden", c[5].descriptor, isOptional = true)
    }
}
