package app.photos

import app.intelligence.Chosen
import app.intelligence.DurationUnit
import app.intelligence.Everything
import app.intelligence.SearchKind
import app.intelligence.GrowingWindow
import app.intelligence.IndexOptions
import app.intelligence.MediaKind
import app.intelligence.TimeSpan
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The user's only lifelog choice: which photos. Everything else is fixed and automatic.
 */
@Serializable
data class MyPhotosOptions(
    val range: PhotoRange = PhotoRange.recent,
    val chosen: List<String> = emptyList(),
    val people: Boolean = false,
    val cellular: Boolean = false,
) {
    /** The complete index query built from these options; nothing here is exposed as a control. */
    fun toQuery(): IndexOptions = IndexOptions(
        window = when (range) {
            // Duplicate ids collapse in the set; the chosen list is read only in this mode and
            // ignored by every other range.
            PhotoRange.chosen -> Chosen(chosen.toSet())
            PhotoRange.recent -> GrowingWindow(TimeSpan(3, DurationUnit.months))
            // A year, not 12 months.
            PhotoRange.year -> GrowingWindow(TimeSpan(1, DurationUnit.years))
            PhotoRange.all -> Everything.INSTANCE
        },
        mediaTypes = setOf(MediaKind.photo, MediaKind.screenshot, MediaKind.video),
        focus = SearchKind.everything,
        places = true,
        events = false,
        people = people,
        screenshotEntities = true,
        savedVideos = true,
        allowsCellular = cellular,
        updatesAutomatically = true,
        maxPhotos = null,
    )

    companion object {
        // Stored JSON that carries fields this class lacks still decodes instead of throwing.
        val json: Json = Json { ignoreUnknownKeys = true }
    }
}
