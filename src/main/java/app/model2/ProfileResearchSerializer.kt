/*
 * Converts ProfileResearch to and from a kotlinx.serialization format by hand. All ten elements
 * are optional. On decode, a missing status becomes "none", and missing facts, suggestions or
 * sources become empty lists. On encode, those same values are the ones left out, so an omitted
 * field and its default value round-trip alike. The three list elements use serializers read
 * through .value from ProfileResearch.childSerializers at positions 4 to 6, the same positions the
 * descriptor, deserialize and serialize use.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class)
object ProfileResearchSerializer : GeneratedSerializer<ProfileResearch> {
    /**
     * Every element is marked optional here, which is why deserialize has no missing-field check
     * and fills defaults instead.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.ProfileResearch") {
        val c = childSerializers()
        element("status", c[0].descriptor, isOptional = true)
        element("found", c[1].descriptor, isOptional = true)
        element("headline", c[2].descriptor, isOptional = true)
        element("summary", c[3].descriptor, isOptional = true)
        element("facts", c[4].descriptor, isOptional = true)
        element("suggestions", c[5].descriptor, isOptional = true)
        element("sources", c[6].descriptor, isOptional = true)
        element("feedPostId", c[7].descriptor, isOptional = true)
        element("requestedAt", c[8].descriptor, isOptional = true)
        element("completedAt", c[9].descriptor, isOptional = true)

    }

    /**
     * status is a non-null String and found a nullable Boolean. Entries 4 to 6 are taken from
     * ProfileResearch.childSerializers at the same indices, so the list element types are defined
     * there and not here.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazyChildren = ProfileResearch.childSerializers
        return arrayOf(
            String.serializer(),
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            lazyChildren[4].value,
            lazyChildren[5].value,
            lazyChildren[6].value,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): ProfileResearch {
        val input = decoder.beginStructure(descriptor)
        // Read once so the three list branches can take their serializers from it by index.
        val lazyChildren = ProfileResearch.childSerializers
        var status: String? = null
        var found: Boolean? = null
        var headline: String? = null
        var summary: String? = null
        // The lists start null; the !! applied to each list when building the result is reached
        // only when that list's bit shows it was decoded.
        var facts: List<ProfileResearchFact>? = null
        var suggestions: List<ProfileResearchSuggestion>? = null
        var sources: List<ProfileResearchSource>? = null
        var feedPostId: String? = null
        var requestedAt: String? = null
        var completedAt: String? = null
        // one bit per field read from the input
        var seen = 0
        var reading = true
        while (reading) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> reading = false
                0 -> {
                    // Unlike the other scalars, status is non-null, so it is read with
                    // decodeStringElement rather than a nullable call.
                    status = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    found = input.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), found) as Boolean?
                    seen = seen or 0x2
                }
                2 -> {
                    headline = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), headline) as String?
                    seen = seen or 0x4
                }
                3 -> {
                    summary = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), summary) as String?
                    seen = seen or 0x8
                }
                4 -> {
                    // decodeSerializableElement is used because the list itself is non-null. The
                    // cast gives back the element type that the KSerializer<*> array loses, and
                    // the old facts value is passed as the previous value.
                    facts = input.decodeSerializableElement(descriptor, 4, lazyChildren[4].value as KSerializer<List<ProfileResearchFact>>, facts)
                    seen = seen or 0x10
                }
                5 -> {
                    suggestions = input.decodeSerializableElement(descriptor, 5, lazyChildren[5].value as KSerializer<List<ProfileResearchSuggestion>>, suggestions)
                    seen = seen or 0x20
                }
                6 -> {
                    sources = input.decodeSerializableElement(descriptor, 6, lazyChildren[6].value as KSerializer<List<ProfileResearchSource>>, sources)
                    seen = seen or 0x40
                }
                7 -> {
                    feedPostId = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), feedPostId) as String?
                    seen = seen or 0x80
                }
                8 -> {
                    requestedAt = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), requestedAt) as String?
                    seen = seen or 0x100
                }
                9 -> {
                    completedAt = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), completedAt) as String?
                    seen = seen or 0x200
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        // Runs before the result is built, so defaults are applied only after the whole structure
        // has been read.
        input.endStructure(descriptor)
        // Unread elements take defaults. For example, input with only headline gives seen = 0x4:
        // status becomes "none", found null, headline is kept, and facts, suggestions and sources
        // become empty lists.
        return ProfileResearch(status = if ((seen and 1) != 0) status!! else "none", found = if ((seen and 2) != 0) found else null, headline = if ((seen and 4) != 0) headline else null, summary = if ((seen and 8) != 0) summary else null, facts = if ((seen and 16) != 0) facts!! else emptyList(), suggestions = if ((seen and 32) != 0) suggestions!! else emptyList(), sources = if ((seen and 64) != 0) sources!! else emptyList(), feedPostId = if ((seen and 128) != 0) feedPostId else null, requestedAt = if ((seen and 256) != 0) requestedAt else null, completedAt = if ((seen and 512) != 0) completedAt else null)
    }

    override fun serialize(encoder: Encoder, value: ProfileResearch) {
        val completedAt = value.completedAt
        val requestedAt = value.requestedAt
        val feedPostId = value.feedPostId
        val sources = value.sources
        val suggestions = value.suggestions
        val facts = value.facts
        val summary = value.summary
        val headline = value.headline
        val found = value.found
        val status = value.status
        val output = encoder.beginStructure(descriptor)
        // Fetched once so the list branches below can read their serializers by the same indices
        // deserialize uses.
        val lazyChildren = ProfileResearch.childSerializers
        // status is skipped when it equals "none" and the three lists when equal to an empty list,
        // unless shouldEncodeElementDefault is true; the other fields are skipped when null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || status != "none") {
            // With shouldEncodeElementDefault false, a status of "none" is omitted, and decoding
            // restores "none" from the clear bit 0x1.
            output.encodeStringElement(descriptor, 0, status)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || found != null) {
            output.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), found)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || headline != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), headline)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || summary != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), summary)
        }
        // The test uses list equality, so any empty list, not only emptyList(), counts as the
        // default and is omitted. On decode it comes back as emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 4) || facts != emptyList<ProfileResearchFact>()) {
            // The cast restores the List<ProfileResearchFact> type that the lazily built array
            // loses; the suggestions and sources branches below do the same for their types.
            output.encodeSerializableElement(descriptor, 4, lazyChildren[4].value as KSerializer<List<ProfileResearchFact>>, facts)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || suggestions != emptyList<ProfileResearchSuggestion>()) {
            output.encodeSerializableElement(descriptor, 5, lazyChildren[5].value as KSerializer<List<ProfileResearchSuggestion>>, suggestions)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || sources != emptyList<ProfileResearchSource>()) {
            output.encodeSerializableElement(descriptor, 6, lazyChildren[6].value as KSerializer<List<ProfileResearchSource>>, sources)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || feedPostId != null) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), feedPostId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || requestedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), requestedAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || completedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), completedAt)
        }
        // Closes the structure opened by beginStructure after every element that passed its test
        // has been written.
        output.endStructure(descriptor)
    }
}
