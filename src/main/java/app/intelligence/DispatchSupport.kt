package app.intelligence

import java.time.Instant
import java.util.regex.Matcher

// Names DispatchFunction's bodies use for the build's classes and DateParsing's helpers.

/** Group [index] of [m], which the pattern always fills (DateParsing.requireGroup). */
internal fun requireGroup(m: Matcher, index: Int): String = with(DateParsing) { m.requireGroup(index) }

/** A date (and time) found by [m], checked as DateParsing.buildDate checks it; [explicitDay] marks a day range's first day. */
internal fun partialIso(
    m: Matcher,
    year: Int?,
    month: Int,
    day: Int,
    hour: Int? = null,
    minute: Int = 0,
    explicitDay: Boolean = false,
): DayMonthMatch? = DateParsing.buildDate(m, year, month, day, hour, minute, explicitDay)

/** A bare hour read against its context (DateParsing.adjustHourForContext); a zero-padded hour is on a 24-hour clock. */
internal fun normalizeHour(hour: Int, minute: Int, zeroPadded: Boolean, context: TimeMatch?): Int =
    DateParsing.adjustHourForContext(hour, minute, zeroPadded, context)

/** One row of the people query: a person's photos, faces, days, first/last sighting, last day and mean age and gender. */
internal data class PersonStats(
    val person: Int,
    val photos: Int,
    val faces: Int,
    val days: Int,
    val firstSeen: String?,
    val lastSeen: String?,
    val lastDay: String?,
    val age: Double?,
    val gender: Double?,
)

/** The OCR match of a scored place (DispatchFunction kind 5's sort key). */
internal val ScoredPoi.ocr: Double get() = ocrMatch

/** The distance of a scored place in metres (DispatchFunction kind 6 sorts by its negation). */
internal val ScoredPoi.distance: Double get() = distanceMeters

/** The index's resolved places ranked by how often the library was there (DispatchFunction kind 4). */
internal class PlaceRanking(private val database: SqliteConnection) {
    /** Up to [limit] places with photos on at least [minDays] days, most days first. */
    fun rankedPlaces(limit: Int, minDays: Int): List<LibraryPlace> =
        database.queryList(
            "SELECT place_id, MAX(place_name) AS name, MAX(place_category) AS category, COUNT(DISTINCT local_day) AS days " +
                "FROM visits WHERE place_id IS NOT NULL GROUP BY place_id HAVING days >= ? ORDER BY days DESC, place_id LIMIT ?",
            listOf(minDays, limit),
        ).mapNotNull { row ->
            val id = row["place_id"].asString() ?: return@mapNotNull null
            LibraryPlace(id, row["name"].asString() ?: id, row["category"].asString() ?: "place")
        }
}

internal val OfflineIndex.ranking: PlaceRanking get() = PlaceRanking(storage.value)
