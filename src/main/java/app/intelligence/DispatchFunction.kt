/*
 * Runs one of many unrelated bodies chosen by the integer kind. The bodies cover flag checks, word
 * singularizing, building the people list from an offline index's database, ranked places,
 * point-of-interest sort keys and punctuation tests. The rest turn regex matches of dates,
 * relative days, parts of day, weekdays and clock times into partial ISO dates, ImageDescriptor,
 * WeekdayRange or ImageTransformOptions values. Each call casts its argument to the type its kind
 * expects, so a wrong argument throws ClassCastException. Apart from kind, no state is kept
 * between calls.
 */
package app.intelligence

import db.int32Arg
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Locale
import java.util.regex.Matcher
import kotlin.math.abs
import app.intelligence.AppUtils.singularize
import app.intelligence.DateParsing.isZeroPadded
import app.intelligence.DateParsing.monthNumber
import app.intelligence.DateParsing.partOfDayHour
import app.intelligence.DateParsing.resolveHour
import app.intelligence.DateParsing.weekdayAbbreviations
import app.intelligence.DateTimes.parseInstant
import app.intelligence.dispatch.Face
import app.intelligence.dispatch.ImageTransformOptions
import app.intelligence.dispatch.Person

/** Several small lambdas in one class; [kind] selects which body runs. */
class DispatchFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val t = p1 as OptionFlags
                // Yields true only when strict is off and both enabled and verbose are on.
                return if (t.strict || !t.enabled || !t.verbose) false else true
            }
            1 -> {
                val t = p1 as OptionFlags
                return t.strict
            }
            2 -> {
                val s = p1 as String
                return singularize(s)
            }
            3 -> {
                val index = p1 as OfflineIndex
                val database = index.storage.value
                // 90 days before the newest asset day; people seen on only one day before that are left out
                val cutoff = runCatching<String?> {
                    database.queryFirstValue(
                        "SELECT MAX(IFNULL(d.local_day, substr(a.created_at, 1, 10))) FROM assets a LEFT JOIN asset_days d ON d.asset_id = a.asset_id",
                        emptyList()
                    ).asString()
                }.getOrNull()?.let { recent -> runCatching { LocalDate.parse(recent) }.getOrNull()?.minusDays(90L)?.toString() }
                // A failed query yields an empty list, so no people are returned. A day comes from
                // asset_days when present, otherwise from the first ten characters of created_at.
                // Assets listed as sensitive are excluded before grouping.
                val rows = runCatching {
                    database.queryList(
                        """
                        SELECT f.person, COUNT(DISTINCT f.asset_id) AS photos, COUNT(*) AS faces, MIN(a.created_at) AS first_seen, MAX(a.created_at) AS last_seen,
                               COUNT(DISTINCT IFNULL(d.local_day, substr(a.created_at, 1, 10))) AS days,
                               MAX(IFNULL(d.local_day, substr(a.created_at, 1, 10))) AS last_day,
                               AVG(f.age) AS age, AVG(f.gender) AS gender
                        FROM faces f JOIN assets a ON a.asset_id = f.asset_id LEFT JOIN asset_days d ON d.asset_id = f.asset_id
                        WHERE f.person IS NOT NULL AND f.asset_id NOT IN (SELECT asset_id FROM sensitive_assets)
                        GROUP BY f.person ORDER BY photos DESC, f.person ASC
                        """.trimIndent(),
                        emptyList()
                    )
                }.getOrDefault(emptyList())
                val stats = buildList<PersonStats> {
                    rows.forEach { row ->
                        val person = row.cell("person").asInt() ?: return@forEach

                        val photos = row.cell("photos").asInt() ?: return@forEach

                        val faces = row.cell("faces").asInt() ?: photos
                        val days = row.cell("days").asInt() ?: 1
                        add(
                            PersonStats(
                                person,
                                photos,
                                faces,
                                days,
                                row.cell("first_seen").asString(),
                                row.cell("last_seen").asString(),
                                row.cell("last_day").asString(),
                                row.double("age"),
                                row.double("gender")
                            )
                        )
                    }
                }
                return buildList<Person> {
                    stats.forEach { entry ->
                        val lastDay = entry.lastDay
                        // A person is kept only with at least two photos and one more condition:
                        // seen on two or more days, no known last day, no cutoff, or a last day on
                        // or after the cutoff. Example: 3 photos all on one day before the cutoff
                        // are dropped, while the same 3 photos on two days are kept.
                        if (entry.photos >= 2 && (entry.days >= 2 || lastDay == null || cutoff == null || lastDay >= cutoff)) {
                            // The cover is the single non-sensitive face with the largest quality
                            // times size. A query failure, no row or any missing coordinate leaves
                            // the cover null rather than dropping the person.
                            val cover = runCatching {
                                database.queryList(
                                    """
                                    SELECT f.asset_id, f.left, f.top, f.right, f.bottom FROM faces f
                                    WHERE f.person = ? AND f.asset_id NOT IN (SELECT asset_id FROM sensitive_assets) ORDER BY f.quality * f.size DESC LIMIT 1
                                    """.trimIndent(),
                                    entry.person.int32Arg()
                                ).firstOrNull()
                            }.getOrNull()?.let { r ->
                                val assetId = r.cell("asset_id").asString() ?: return@let null

                                val x1 = r.double("left") ?: return@let null

                                val y1 = r.double("top") ?: return@let null

                                val x2 = r.double("right") ?: return@let null

                                val y2 = r.double("bottom") ?: return@let null

                                // Corner coordinates become origin plus width and height. For
                                // example, left 0.2, top 0.1, right 0.5 and bottom 0.4 give width
                                // 0.3 and height 0.3.
                                Face(assetId = assetId, boundingBox = NormalizedRect(x1, y1, x2 - x1, y2 - y1))
                            }
                            val avgAge = entry.age
                            val gender = entry.gender

                            add(
                                Person(
                                    id = entry.person,
                                    assetCount = entry.photos,
                                    photoCount = entry.faces,
                                    coverFace = cover,
                                    firstSeenDate = entry.firstSeen?.let { parseInstant(it) },
                                    lastSeenDate = entry.lastSeen?.let { parseInstant(it) },
                                    dominantAgeGroup = avgAge?.let { age ->
                                        when {
                                            // Bands are checked in rising order: 12.9 is under 13,
                                            // 29.5 falls in 13 to 29, 49.9 in 30 to 49, and 50 or
                                            // more goes to the last band.
                                            age < 13.0 -> AgeGroup.under13
                                            age < 30.0 -> AgeGroup.from13To29
                                            age < 50.0 -> AgeGroup.from30To49
                                            else -> AgeGroup.from50
                                        }
                                    },
                                    dominantGender = if (gender != null && avgAge != null && avgAge >= 13.0 && abs(gender) >= 0.85) {
                                        if (gender > 0.0) Gender.woman else Gender.man
                                    } else null
                                )
                            )
                        }
                    }
                }
            }
            4 -> {
                val index = p1 as OfflineIndex
                return index.ranking.rankedPlaces(12, 4)
            }
            5 -> {
                val pd = p1 as ScoredPoi
                return pd.ocr
            }
            6 -> {
                val pd = p1 as ScoredPoi
                // The distance is negated so that a larger key means a nearer point.
                return -pd.distance
            }
            7 -> {
                val s = p1 as String
                // Matches exactly one space or one of the characters . , ! ? and nothing longer.
                return if (s == " " || s == "." || s == "," || s == "!" || s == "?") true else false
            }
            8 -> {
                val it = p1 as RecognizedLine
                return it.text
            }
            9 -> {
                val m = p1 as Matcher
                // The hour is optional and the minute defaults to 0. The range check applies only
                // when an hour is present, so 24 or a minute of 60 rejects the match, while a date
                // with no time passes a null hour.
                val hour = m.group(4)?.toInt()
                val minute = m.group(5)?.toInt() ?: 0
                return if (hour == null || hour <= 23 && minute <= 59) partialIso(
                            m,
                            requireGroup(m, 1).toInt(),
                            requireGroup(m, 2).toInt(),
                            requireGroup(m, 3).toInt(),
                            hour,
                            minute
                        ) else null
            }
            10 -> {
                val m = p1 as Matcher
                return run {
                    // A two-digit year gets 2000 added. If the first number exceeds 12 it is read
                    // as the day: "5/3/24" gives May 3, 2024, and "25/3/24" gives March 25, 2024.
                    val a = requireGroup(m, 1).toInt()
                    val b = requireGroup(m, 2).toInt()
                    val c = requireGroup(m, 3)
                    val y = c.toInt().let { if (c.length == 2) it + 2000 else it }
                    val (month, day) = if (a > 12) b to a else a to b
                    partialIso(m, year = y, month = month, day = day)
                }
            }
            11 -> {
                val m = p1 as Matcher
                // The year group is optional, and month and day are taken as numbers.
                return partialIso(m, year = m.group(1)?.toInt(), month = requireGroup(m, 2).toInt(), day = requireGroup(m, 3).toInt())
            }
            12 -> {
                val m = p1 as Matcher
                // The month name in group 2 comes before the day. explicitDay records whether
                // group 4 matched.
                return partialIso(m, year = m.group(5)?.toInt(), month = monthNumber(requireGroup(m, 2)), day = requireGroup(m, 3).toInt(), explicitDay = m.group(4) != null)
            }
            13 -> {
                val m = p1 as Matcher
                // Same as the previous kind, but the day in group 2 comes before the month name in
                // group 4.
                return partialIso(m, year = m.group(5)?.toInt(), month = monthNumber(requireGroup(m, 4)), day = requireGroup(m, 2).toInt(), explicitDay = m.group(3) != null)
            }
            14 -> {
                val m = p1 as Matcher
                return run {
                    val c = requireGroup(m, 3)
                    val y = c.toInt().let { if (c.length == 2) it + 2000 else it }
                    // The day comes first, then the month name, then a year that becomes 20xx when
                    // two digits long.
                    partialIso(m, year = y, month = monthNumber(requireGroup(m, 2)), day = requireGroup(m, 1).toInt())
                }
            }
            15 -> {
                val m = p1 as Matcher
                // The two numbers together need at least three digits, so "1/2" is rejected while
                // "1/12" or "12/5" is accepted. The same day-first swap applies as above.
                return if (requireGroup(m, 1).length + requireGroup(m, 2).length >= 3) run {
                    val a = requireGroup(m, 1).toInt()
                    val b = requireGroup(m, 2).toInt()
                    val (month, day) = if (a > 12) b to a else a to b
                    partialIso(m, year = null, month = month, day = day)
                } else null
            }
            16 -> {
                val m = p1 as Matcher
                return run {
                    val rel = requireGroup(m, 2).lowercase(Locale.ROOT)
                    val part = m.group(3)?.lowercase(Locale.ROOT)
                    // Only tomorrow and yesterday shift the day. A matched group 1 forces the hour
                    // to 12; otherwise the hour comes from partOfDayHour.
                    val offset = when (rel) {
                        "tomorrow" -> 1
                        "yesterday" -> -1
                        else -> 0
                    }
                    ImageDescriptor(m.start(), m.end(), rel, offset, part, if (m.group(1) != null) 12 else partOfDayHour(rel, part))
                }
            }
            17 -> {
                val m = p1 as Matcher
                return run {
                    val pod = requireGroup(m, 1).lowercase(Locale.ROOT)
                    // A bare part of day is treated as belonging to the current day.
                    ImageDescriptor(m.start(), m.end(), "this", 0, pod, partOfDayHour("this", pod))
                }
            }
            18 -> {
                val m = p1 as Matcher
                // Group 1 becomes the numeric offset, with no part of day or hour.
                return ImageDescriptor(m.start(), m.end(), "in", requireGroup(m, 1).toInt(), null, null)
            }
            19 -> {
                val m = p1 as Matcher
                return run {
                    val day = requireGroup(m, 1).lowercase(Locale.ROOT)
                    // The first two letters choose the weekday, and anything unmatched falls to
                    // Sunday. The flag is true for a word ending in "day" or one listed in
                    // weekdayAbbreviations.
                    val dow = when (day.lowercase(Locale.ROOT).take(2)) { "mo" -> DayOfWeek.MONDAY; "tu" -> DayOfWeek.TUESDAY; "we" -> DayOfWeek.WEDNESDAY; "th" -> DayOfWeek.THURSDAY; "fr" -> DayOfWeek.FRIDAY; "sa" -> DayOfWeek.SATURDAY; else -> DayOfWeek.SUNDAY }
                    WeekdayRange(m.start(), m.end(), dow, (day.endsWith("day") || day in weekdayAbbreviations), m.group(2)?.lowercase(Locale.ROOT))
                }
            }
            20 -> {
                val m = p1 as Matcher
                return run {
                    val rawHour = requireGroup(m, 1).toInt()
                    // A null from resolveHour rejects the match, and a minute above 59 does too.
                    // Group 3 is optional here, and its presence is passed on as a flag.
                    val hour = resolveHour(rawHour, m.group(3)) ?: return@run null
                    val minute = requireGroup(m, 2).toInt()
                    if (minute <= 59) ImageTransformOptions(m.start(), m.end(), hour, minute, m.group(3) != null, isZeroPadded(requireGroup(m, 1))) else null
                }
            }
            21 -> {
                val m = p1 as Matcher
                return run {
                    val rawHour = requireGroup(m, 1).toInt()
                    // Unlike the previous kind, group 3 is required, so the flag is always true.
                    val hour = resolveHour(rawHour, requireGroup(m, 3)) ?: return@run null
                    val minute = requireGroup(m, 2).toInt()
                    if (minute <= 59) ImageTransformOptions(m.start(), m.end(), hour, minute, true) else null
                }
            }
            22 -> {
                val m = p1 as Matcher
                return run {
                    val rawHour = requireGroup(m, 1).toInt()
                    // Whole hour only; the minute is fixed at 0.
                    val hour = resolveHour(rawHour, requireGroup(m, 2)) ?: return@run null
                    ImageTransformOptions(m.start(), m.end(), hour, 0, true)
                }
            }
            23 -> {
                val m = p1 as Matcher
                // The span covers only group 2, not the whole match. forceHour is set when group 1
                // did not match.
                return ImageTransformOptions(m.start(2), m.end(2), 12, 0, true, forceHour = m.group(1) == null)
            }
            24 -> {
                val m = p1 as Matcher
                return run {
                    val hour = requireGroup(m, 1).toInt()
                    // Accepts hours 0 to 23 and records whether the hour was written with zero
                    // padding.
                    if (hour <= 23) ImageTransformOptions(m.start(), m.end(), hour, 0, false, isZeroPadded(requireGroup(m, 1)), true) else null
                }
            }
            25 -> {
                val m = p1 as Matcher
                return run {
                    val hour = requireGroup(m, 1).toInt()
                    // Only hours 1 to 12 are accepted here.
                    if (hour in 1..12) ImageTransformOptions(m.start(), m.end(), hour, 0, false, isZeroPadded(requireGroup(m, 1))) else null
                }
            }
            26 -> {
                val m = p1 as Matcher
                return run {
                    val hour = requireGroup(m, 1).toInt()
                    // The span is group 1's digits alone, and the hour is forced.
                    if (hour <= 23) ImageTransformOptions(m.start(1), m.end(1), hour, 0, false, forceHour = true) else null
                }
            }
            27 -> {
                val m = p1 as Matcher
                return run {
                    val hour = requireGroup(m, 1).toInt()
                    // Both numbers must be 23 or less. Only the first number, passed through
                    // normalizeHour, becomes the hour.
                    if (hour <= 23 && requireGroup(m, 2).toInt() <= 23) ImageTransformOptions(m.start(), m.end(), normalizeHour(hour, 0, isZeroPadded(requireGroup(m, 1)), null), 0, true, forceHour = true) else null
                }
            }
            28 -> {
                p1 as String
                // Any string yields a single question mark.
                return "?"
            }
            else -> {
                // The singularized word is wrapped in double quotes with an asterisk appended.
                val shown = p1 as String
                return "\"" + singularize(shown) + "\"*"
            }
        }
    }
}
