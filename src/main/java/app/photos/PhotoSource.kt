/*
 * Runs a photo search off the caller's thread and turns the engine's response into a page: one
 * short caption per match, plus a summary of how the query was read. currentState reads settings
 * from the same engine.
 */
package app.photos

import app.engine.PhotoEngine
import app.intelligence.EngineCall
import app.intelligence.EntryFlagState
import app.intelligence.MediaKind
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Photo search and settings access through the client. */
internal class PhotoSource(val useCase: PhotoEngine) {
    fun currentState(): EntryFlagState = useCase.settings.state()

    suspend fun photoSummary(
        query: String,
        kinds: List<String>,
        offset: Int,
        limit: Int,
    ): PhotoSearchPage {
        // The search is moved to Dispatchers.Default, and the caller suspends until it returns.
        val response = withContext(Dispatchers.Default) {
            useCase.search(EngineCall(query, kinds, limit = limit, offset = offset))
        }
        val plan = response.plan
        val matches = response.results.map { match ->
            val text = match.matchedText
            val labels = match.labels
            // Captions in order of priority: matched text, cut to 60 characters; else the first
            // label when the match has relevance; else the plan's query; else no caption.
            val line = when {
                !text.isNullOrEmpty() ->
                    "Text in the photo: “${text.take(60)}”"

                match.relevance != null && labels.isNotEmpty() ->
                    "Shows ${labels.first().lowercase(Locale.ROOT)}"

                match.relevance != null -> "Looks like “${plan.query}”"

                else -> null
            }
            Match(match.assetID, line, duplicates = match.duplicates.size)
        }
        val scopes = buildList {
            addAll(plan.terms)
            val span = plan.emptyPeriod
            if (span != null) {
                add("no photos in $span")
            }
            // Only the first two date ranges are shown. An empty label falls back to one date when
            // both ends are equal, otherwise to "from to to".
            for (range in plan.dateRanges.take(2)) {
                val (from, to, label) = range
                add(label.ifEmpty { if (from == to) from else "$from to $to" })
            }
            // Any kind other than photo or video reads as screenshots; distinct keeps each word
            // once.
            addAll(plan.mediaKinds.map { kind ->
                when (kind) {
                    MediaKind.photo -> "photos"
                    MediaKind.video -> "videos"
                    else -> "screenshots"
                }
            }.distinct())
            if (plan.favorites) {
                add("favorites")
            }
            if (plan.selfies == true) {
                add("selfies")
            }
            if (plan.withPeople) {
                add("with people")
            }
        }
        // reading is null when no scope was collected.
        return PhotoSearchPage(
            total = response.totalCount,
            reading = scopes
                .takeIf { it.isNotEmpty() }
                ?.joinToString(" · "),
            matches = matches,
        )
    }

}
