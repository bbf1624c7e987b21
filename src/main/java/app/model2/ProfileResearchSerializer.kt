package app.model2

import dl.a0_2
import dl.g_2
import dl.j1_2
import dl.w0_2
import mathutil.b_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.model3.i_2

object ProfileResearchSerializer : a0_2<ProfileResearch> {
    override val descriptor: SerialDescriptor = w0_2(
        "ai.impo.client.ProfileResearch",
        this,
        10
    ).apply {
        // Names follow index order 0 to 9, used by both directions and by childSerializers; the 10
        // above must equal their count.
        k("status", true)
        k("found", true)
        k("headline", true)
        k("summary", true)
        k("facts", true)
        k("suggestions", true)
        k("sources", true)
        k("feedPostId", true)
        k("requestedAt", true)
        k("completedAt", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries 4 to 6, the three string lists, come from ProfileResearch.childSerializers, the
        // same source deserialize and serialize use for those indices.
        val lazyChildren = ProfileResearch.childSerializers
        return arrayOf(
            j1_2.a,
            b_2.T(g_2.a),
            b_2.T(j1_2.a),
            b_2.T(j1_2.a),
            lazyChildren[4].value,
            lazyChildren[5].value,
            lazyChildren[6].value,
            b_2.T(j1_2.a),
            b_2.T(j1_2.a),
            b_2.T(j1_2.a)
        )
    }

    override fun deserialize(decoder: Decoder): ProfileResearch {
        val input = decoder.c(descriptor)
        val lazyChildren = ProfileResearch.childSerializers
        // status starts null though index 0 reads a String; if status never arrives, null reaches
        // the constructor with bit 0x1 clear in seen.
        var status: String? = null
        var found: Boolean? = null
        var headline: String? = null
        var summary: String? = null
        var facts: List<String>? = null
        var suggestions: List<String>? = null
        var sources: List<String>? = null
        var feedPostId: String? = null
        var requestedAt: String? = null
        var completedAt: String? = null
        // one bit per field read from the input
        var seen = 0
        var reading = true
        while (reading) {
            // Index -1 ends the loop; any index outside 0 to 9 throws.
            when (val index = input.r(descriptor)) {
                -1 -> reading = false
                0 -> {
                    status = input.p(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    found = input.v(descriptor, 1, g_2.a, found) as Boolean?
                    seen = seen or 0x2
                }
                2 -> {
                    headline = input.v(descriptor, 2, j1_2.a, headline) as String?
                    seen = seen or 0x4
                }
                3 -> {
                    summary = input.v(descriptor, 3, j1_2.a, summary) as String?
                    seen = seen or 0x8
                }
                4 -> {
                    // Lists use z rather than v, with the serializer from childSerializers; the
                    // previous value is passed back in.
                    facts = input.z(descriptor, 4, lazyChildren[4].value, facts) as List<String>?
                    seen = seen or 0x10
                }
                5 -> {
                    suggestions = input.z(descriptor, 5, lazyChildren[5].value, suggestions) as List<String>?
                    seen = seen or 0x20
                }
                6 -> {
                    sources = input.z(descriptor, 6, lazyChildren[6].value, sources) as List<String>?
                    seen = seen or 0x40
                }
                7 -> {
                    feedPostId = input.v(descriptor, 7, j1_2.a, feedPostId) as String?
                    seen = seen or 0x80
                }
                8 -> {
                    requestedAt = input.v(descriptor, 8, j1_2.a, requestedAt) as String?
                    seen = seen or 0x100
                }
                9 -> {
                    completedAt = input.v(descriptor, 9, j1_2.a, completedAt) as String?
                    seen = seen or 0x200
                }
                else -> throw i_2(index)
            }
        }
        input.a(descriptor)
        // seen has bit i set for each index i read, e.g. status, facts and completedAt give 0x1 |
        // 0x10 | 0x200 = 0x211.
        return ProfileResearch(
            seen,
            status,
            found,
            headline,
            summary,
            facts,
            suggestions,
            sources,
            feedPostId,
            requestedAt,
            completedAt
        )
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
        val output = encoder.c(descriptor)
        val lazyChildren = ProfileResearch.childSerializers
        // status is skipped when it equals "none" and the three lists when equal to an empty list,
        // unless D(descriptor) is true; the other fields are skipped when null.
        if (output.D(descriptor) || status != "none") {
            output.r(descriptor, 0, status)
        }
        if (output.D(descriptor) || found != null) {
            output.s(descriptor, 1, g_2.a, found)
        }
        if (output.D(descriptor) || headline != null) {
            output.s(descriptor, 2, j1_2.a, headline)
        }
        if (output.D(descriptor) || summary != null) {
            output.s(descriptor, 3, j1_2.a, summary)
        }
        // Any empty list equals emptyList() by List equality, so it is skipped whatever its
        // implementation.
        if (output.D(descriptor) || facts != emptyList<String>()) {
            output.g(descriptor, 4, lazyChildren[4].value, facts)
        }
        if (output.D(descriptor) || suggestions != emptyList<String>()) {
            output.g(descriptor, 5, lazyChildren[5].value, suggestions)
        }
        if (output.D(descriptor) || sources != emptyList<String>()) {
            output.g(descriptor, 6, lazyChildren[6].value, sources)
        }
        if (output.D(descriptor) || feedPostId != null) {
            output.s(descriptor, 7, j1_2.a, feedPostId)
        }
        if (output.D(descriptor) || requestedAt != null) {
            output.s(descriptor, 8, j1_2.a, requestedAt)
        }
        if (output.D(descriptor) || completedAt != null) {
            output.s(descriptor, 9, j1_2.a, completedAt)
        }
        output.a(descriptor)
    }
}
