package app.photos

import app.intelligence.EngineCall
import app.intelligence.EntryFlagState
import app.intelligence.MediaKind
import java.util.Locale
import kotlinx.coroutines.withContext

/** Photo search and settings access through the client. */
internal class PhotoSource(val useCase: ExportUseCase) {
    fun currentState(): EntryFlagState = useCase.settings.state()

    suspend fun photoSummary(
        query: String,
        kinds: List<String>,
        offset: Int,
        limit: Int,
    ): PhotoSearchPage {
        // Only the search call runs under this context; the mapping below runs on the caller's
        // context.
        val response = withContext(ok.k0_2.a) {
            useCase.search(EngineCall(query, kinds, offset, limit))
        }
        val plan = response.plan
        val matches = response.results.map { match ->
            val text = match.matchedText
            val labels = match.labels
            // Branch order sets precedence: matched text, then labels, then a plain relevance
            // line; a match with none of these gets a null line.
            val line = when {
                !text.isNullOrEmpty() ->
                    "Text in the photo: “${lk.m_2.a1(60, text)}”"

                match.relevance != null && labels.isNotEmpty() ->
                    "Shows ${qj.m_2.a1(labels).lowercase(Locale.ROOT)}"

                match.relevance != null -> "Looks like “${plan.query}”"

                else -> null
            }
            Match(match.assetID, line, duplicateCount = match.duplicates.size)
        }
        // Scope parts keep a fixed order: terms, empty period, dates, media kinds, then flags.
        val scopes = buildList {
            addAll(plan.terms)
            val span = plan.emptyPeriod
            if (span != null) {
                add("no photos in $span")
            }
            for (range in qj.m_2.I1(plan.dateRanges, 2)) {
                val (from, to, label) = range
                // An empty label falls back to the dates: "a" when both ends are equal, otherwise
                // "a to b".
                add(label.ifEmpty { if (from == to) from else "$from to $to" })
            }
            addAll(qj.m_2.F1(plan.mediaKinds.map { kind ->
                when (kind) {
                    MediaKind.photo -> "photos"
                    MediaKind.video -> "videos"
                    else -> "screenshots"
                }
            }))
            if (plan.favorites) {
                add("favorites")
            }
            // A null selfies flag is treated like false.
            if (plan.selfies == true) {
                add("selfies")
            }
            if (plan.withPeople) {
                add("with people")
            }
        }
        // With no scope parts the summary is null rather than an empty string.
        return PhotoSearchPage(
            total = response.totalCount,
            summary = scopes
                .takeIf { it.isNotEmpty() }
                ?.joinToString(" · "),
            matches = matches,
        )
    }

}
