/*
 * Pulls date expressions out of a lowercase search query and records them as labelled day ranges
 * on a SearchPlan. applyTimeRules runs a fixed sequence of regex rules over one shared
 * StringBuilder. Each rule calls matchGroups repeatedly; that call blanks out the matched text, so
 * a phrase is consumed by the first rule that matches it. The captures become start and end
 * instants measured from the fixed now and timeZone, and makeResult formats them into a DayRange.
 * Helpers such as dateAt, monthRange, seasonRange, holidayRange and nthWeekdayOfMonth do the
 * calendar arithmetic and fall back to nearby instants instead of throwing.
 */
package app.intelligence

import java.time.DateTimeException
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.regex.Pattern

/**
 * Every relative date is measured from the fixed now and converted in timeZone, so the same three
 * values always give the same ranges. Here, vocabulary is used only to find the earliest photo
 * year.
 */
public data class QueryParser(
    val vocabulary: QueryVocabulary?,
    val now: Instant,
    val timeZone: ZoneId,
) {

    /**
     * Turns the date expressions in [builder] into `plan.dayRanges`. Every matched
     * expression is replaced by a single space, so later rules no longer see it.
     * The order of the rules matters.
     */
    public fun applyTimeRules(builder: StringBuilder, plan: SearchPlan) {
        // Today's calendar date is taken in timeZone, not UTC, so near midnight it can differ from
        // the UTC date.
        val todayDate = now.toZonedDateTime().toLocalDate()
        // Normalise "now" to the start of today so date comparisons use whole days.
        val todayEpoch: Instant = todayDate.atStartOfDay(timeZone).toInstant()
        // y is the current year in timeZone. It is the reference year for holidays, seasons,
        // "this/last year" and "N years ago".
        val y: Int = now.toZonedDateTime().year
        // Earliest year that has photos; without a vocabulary, the last five years.
        val earliestYear: Int = vocabulary?.let { holder ->
            val dateStr: String? = runCatching {
                // The query result is read as text, and its first four characters are parsed as a
                // year, so "2019-05-02" gives 2019. Any exception inside runCatching, or a null or
                // non-numeric value, makes the earliest year fall back to y.
                holder.context.owner.queryFirstValue("SELECT MIN(local_day) FROM asset_days", emptyList())
                    .asString()
            }.getOrNull() as String?
            dateStr?.take(4)?.toLongOrNull()?.toInt() ?: y
        } ?: (y - 5)

        // Taking the minimum keeps the range non-empty: if the stored earliest year is later than
        // y, the holiday loop still covers this year.
        val startYear: Int = minOf(earliestYear, y)

        // ── A. Named holidays ────────────────────────────────────
        while (true) {
            // The loop stops once no holiday name is left. Each pass blanks out its match, so the
            // same text is never found twice.
            val groups = matchGroups(holidayPattern, builder) ?: break
            val name = groups[1] ?: break
            val g2 = groups[2]
            // Group 2 is present only when a 19xx or 20xx year follows the name, optionally after
            // "of" or "in". An example is "christmas 2019".
            val explicitYear: Long? = g2?.toLongOrNull()

            // An explicit year restricts the holiday to that calendar year.
            if (explicitYear != null) {
                // Only that single year's range is added, even if the query also says "last".
                plan.dayRanges = plan.dayRanges + holidayRange(explicitYear.toInt(), name)
                continue
            }

            // This runs after the holiday text has already been replaced by a space. A "last"
            // directly before it therefore shows up either at the end of the buffer or followed by
            // two spaces.
            val hasLast: Boolean = lastWordPattern.containsMatchIn(builder) || builder.contains(" last  ")
            if (hasLast) {
                // "last <holiday>": drop the keyword and take the most recent occurrence.
                val stripped = lastSpacePattern.replace(builder, " ")
                // The builder is rewritten in place rather than replaced, because the caller and
                // all later rules share this same instance.
                builder.setLength(0)
                builder.append(stripped)
                // If the holiday has not come yet this year, use last year's.
                var range: DayRange = holidayRange(y, name)
                // This compares formatted date strings. Example: today is 2025-03-10 and the query
                // is "last christmas". Christmas 2025 starts 2025-12-24, which is after today, so
                // Christmas 2024 is used.
                if (range.start > DateTimes.formatDate(todayEpoch, timeZone)) range = holidayRange(y - 1, name)
                plan.dayRanges = plan.dayRanges + range
            } else {
                // No recency hint: include every year from `startYear` to this year.
                for (yr in startYear..y) {
                    // Example: with startYear 2021 and y 2025, a plain "halloween" adds five
                    // ranges, one for each year from 2021 to 2025.
                    plan.dayRanges = plan.dayRanges + holidayRange(yr, name)
                }
            }
        }

        // ── B. ISO date: "2025-07-01" ─────────────────────
        while (true) {
            // Groups 1 to 3 are always digits, so the parses below succeed for any match.
            val groups = matchGroups(isoDatePattern, builder) ?: break
            val yr = groups[1]?.toLongOrNull() ?: break
            val mo = groups[2]?.toLongOrNull() ?: break
            val dy = groups[3]?.toLongOrNull() ?: break
            // The month and day are not checked. safeDateAt rolls them over, so "2025-02-30"
            // becomes March 2, 2025, while the label keeps the text as typed.
            plan.dayRanges = plan.dayRanges + makeResult(
                "%04d-%02d-%02d".format(Locale.ROOT, yr, mo, dy),
                safeDateAt(yr, mo, dy),
                safeDateAt(yr, mo, dy),
            )
        }

        // ── C. "July 2024" / "in July of 2024" / "July of 2024" ─
        while (true) {
            val groups = matchGroups(monthYearPattern, builder) ?: break
            val monthName: String = groups[1] ?: break
            // Every month spelling the pattern can capture, including "sept", is a key in
            // monthNames, so this lookup finds a value for any match.
            val monthNum: Int = monthNames[monthName] ?: break
            val g2 = groups[2] ?: break
            val yr: Long = g2.toLongOrNull() ?: break
            plan.dayRanges = plan.dayRanges + monthRange(
                yr.toInt(), monthNum,
                "$monthName $yr",
            )
        }

        // ── D. Seasons: "summer 2024" / "winter of 2024" ────────
        while (true) {
            // Rule C already consumed "<month> <year>", and this rule handles "<season> <year>"
            // before rule E sees bare "last/this <season>".
            val groups = matchGroups(seasonYearPattern, builder) ?: break
            val season: String = groups[1] ?: break
            val g2 = groups[2] ?: break
            val yr: Long = g2.toLongOrNull() ?: break
            // The year is the year the season starts in, so "winter of 2024" covers December 2024
            // to February 2025.
            plan.dayRanges = plan.dayRanges + seasonRange(
                yr.toInt(),
                season,
            )
        }

        // ── E. "last summer" / "this winter" / "past spring" ────
        while (true) {
            val groups = matchGroups(lastSeasonPattern, builder) ?: break
            val recency: String = groups[1] ?: break
            val season = groups[2] ?: break
            var range: DayRange = seasonRange(y, season)
            // "last" and "past" behave the same. Only "this" keeps the current year's season.
            if (recency != "this") {
                // Step back one year at a time until the season has fully ended.
                while (range.end >= DateTimes.formatDate(todayEpoch, timeZone)) {
                    // The year is read back from the formatted start string. If that fails, the
                    // loop restarts from y, so the year moves back from whatever was parsed.
                    val prevYear: Int = range.start.take(4).toLongOrNull()?.toInt() ?: y
                    range = seasonRange(prevYear - 1, season)
                }
            } else if (season == "winter" && now.toZonedDateTime().monthValue <= 2) {
                // In January and February "this winter" started last year.
                range = seasonRange(y - 1, season)
            }
            plan.dayRanges = plan.dayRanges + range
        }

        // ── F. "last 3 months" / "past 2 years" / "last few days" ─
        while (true) {
            val groups = matchGroups(lastNPattern, builder) ?: break
            val rawNum: String = groups[1] ?: break
            val unit: String = groups[2] ?: break
            // The number comes from digits first, then from numberWords, then defaults to 1. For
            // example, "few" gives 3 and "couple of" gives 2.
            val num: Long = rawNum.toLongOrNull() ?: numberWords[rawNum]?.toLong() ?: 1L
            val start: Instant = dateOrNull {
                val today = todayEpoch.toZonedDateTime()
                when (unit) {
                    "day" -> today.plusDays(-num)
                    "week" -> today.plusWeeks(-num)
                    "month" -> today.plusMonths(-num)
                    else -> today.plusYears(-num)
                }.toInstant()
            } ?: todayEpoch
            // The label always reads "last N <unit>s", even for "past", and the range always ends
            // today. Example: "past 2 years" on 2025-07-10 gives 2023-07-10 to 2025-07-10.
            plan.dayRanges = plan.dayRanges + makeResult("last $num ${unit}s", start, todayEpoch)
        }

        // ── G. "last month" / "this week" / "previous weekend" ─
        while (true) {
            val groups = matchGroups(relativePeriodPattern, builder) ?: break
            val recency: String = groups[1] ?: break
            val unit: String = groups[2] ?: break
            // "last", "past" and "previous" all select the period before the current one.
            val isThis = recency == "this"
            when (unit) {
                "month" -> {
                    val anchor: Instant = if (isThis) {
                        now
                    } else {
                        // This uses now rather than the start of today. plusMonths clamps the day
                        // to the month's length, so March 31 becomes the end of February and the
                        // month stays correct.
                        dateOrNull { now.toZonedDateTime().plusMonths(-1).toInstant() } ?: now
                    }
                    val zoned = anchor.toZonedDateTime()
                    plan.dayRanges = plan.dayRanges + monthRange(zoned.year, zoned.monthValue, "$recency month")
                }
                "year" -> {
                    val yr = if (isThis) y else y - 1
                    // A year range runs from January 1 to December 31 of that year.
                    plan.dayRanges = plan.dayRanges + makeResult(yr.toString(), dateAt(yr, 1, 1), dateAt(yr, 12, 31))
                }
                "week" -> {
                    // Weeks start on Sunday.
                    val dow = isoDayOfWeek(todayEpoch)
                    var weekStart: Instant = dateOrNull {
                        // dow - 1 is the number of days since Sunday. Sunday (1) goes back 0 days
                        // and Wednesday (4) goes back 3.
                        todayEpoch.toZonedDateTime().plusDays(-(dow - 1).toLong()).toInstant()
                    } ?: todayEpoch
                    if (!isThis) {
                        dateOrNull { weekStart.toZonedDateTime().plusDays(-7).toInstant() }?.let { weekStart = it }
                    }
                    val weekEnd: Instant = dateOrNull { weekStart.toZonedDateTime().plusDays(6).toInstant() } ?: weekStart
                    plan.dayRanges = plan.dayRanges + makeResult("$recency week", weekStart, weekEnd)
                }
                else -> {
                    val dow = isoDayOfWeek(todayEpoch)
                    // With 1 = Sunday numbering, Saturday is 7 and Sunday is 1.
                    val isWeekend = dow == 7 || dow == 1
                    // Most recent Saturday (today on a Saturday).
                    var weekendStart: Instant = dateOrNull {
                        // dow % 7 is the number of days back to the latest Saturday. Saturday (7)
                        // gives 0, Sunday (1) gives 1, and Wednesday (4) gives 4.
                        todayEpoch.toZonedDateTime().plusDays(-(dow % 7).toLong()).toInstant()
                    } ?: todayEpoch
                    if (isThis) {
                        if (!isWeekend) {
                            // Coming Saturday.
                            weekendStart = dateOrNull {
                                // 7 - dow is the number of days ahead to Saturday. On a Wednesday
                                // (4) that is 3 days.
                                todayEpoch.toZonedDateTime().plusDays((7 - dow).toLong()).toInstant()
                            } ?: todayEpoch
                        }
                    } else if (isWeekend) {
                        dateOrNull { weekendStart.toZonedDateTime().plusDays(-7).toInstant() }?.let { weekendStart = it }
                    }
                    val weekendEnd: Instant = dateOrNull {
                        // A weekend is two days: the Saturday and the Sunday after it.
                        weekendStart.toZonedDateTime().plusDays(1).toInstant()
                    } ?: weekendStart
                    plan.dayRanges = plan.dayRanges + makeResult("$recency weekend", weekendStart, weekendEnd)
                }
            }
        }

        // ── H. "3 days ago" / "a week ago" ────────────────────
        while (true) {
            val groups = matchGroups(nAgoPattern, builder) ?: break
            val rawNum: String = groups[1] ?: break
            val unit: String = groups[2] ?: break
            // Unlike rule F, the pattern here also accepts "a" and "an", which numberWords maps to
            // 1.
            val num: Long = rawNum.toLongOrNull() ?: numberWords[rawNum]?.toLong() ?: 1L
            when (unit) {
                "day" -> {
                    val target: Instant = dateOrNull {
                        // "N days ago" is a single day.
                        todayEpoch.toZonedDateTime().plusDays(-num).toInstant()
                    } ?: todayEpoch
                    plan.dayRanges = plan.dayRanges + makeResult(
                        "$num days ago",
                        target, target,
                    )
                }
                "week" -> {
                    val target: Instant = dateOrNull {
                        // multiplyExact throws ArithmeticException on overflow. dateOrNull catches
                        // it, and the target falls back to today.
                        todayEpoch.toZonedDateTime().plusDays(Math.multiplyExact(-7L, num)).toInstant()
                    } ?: todayEpoch
                    // Three days either side of the target day.
                    val start: Instant = dateOrNull { target.toZonedDateTime().plusDays(-3).toInstant() } ?: target
                    // The range is a seven-day window around the target. Example: "2 weeks ago" on
                    // 2025-07-15 targets July 1 and covers June 28 to July 4.
                    val end: Instant = dateOrNull { target.toZonedDateTime().plusDays(3).toInstant() } ?: target
                    plan.dayRanges = plan.dayRanges + makeResult(
                        "$num weeks ago",
                        start, end,
                    )
                }
                "month" -> {
                    val target: Instant = dateOrNull {
                        // The result is the whole calendar month containing the date num months
                        // before now.
                        now.toZonedDateTime().plusMonths(-num).toInstant()
                    } ?: now
                    val zoned = target.toZonedDateTime()
                    plan.dayRanges = plan.dayRanges + monthRange(
                        zoned.year, zoned.monthValue,
                        "$num months ago",
                    )
                }
                else -> {
                    // Example: "5 years ago" in 2025 covers all of 2020. If the year is out of
                    // range, safeDateAt returns now for both ends.
                    val target = y - num
                    plan.dayRanges = plan.dayRanges + makeResult(
                        target.toString(),
                        safeDateAt(target, 1, 1), safeDateAt(target, 12, 31),
                    )
                }
            }
        }

        // ── J. "last monday" / "this past wednesday" ────────────
        while (true) {
            val groups = matchGroups(lastWeekdayPattern, builder) ?: break
            val weekday: String = groups[1] ?: break
            val target = weekdayNames[weekday] ?: break
            val dow: Int = isoDayOfWeek(todayEpoch)
            // The offset is how many days back the named weekday was. Example: on a Wednesday (4),
            // "last monday" (2) goes back 2 days.
            var daysBack: Int = dow - target
            // A weekday equal to today, or later in the week, means the previous week. So "last
            // friday" on a Wednesday goes back -2 + 7 = 5 days.
            if (daysBack <= 0) daysBack += 7
            val start: Instant = dateOrNull {
                todayEpoch.toZonedDateTime().plusDays(-daysBack.toLong()).toInstant()
            } ?: todayEpoch
            val dayStart: Instant = start
            // The range is the single day found, built directly instead of through makeResult.
            plan.dayRanges = plan.dayRanges + DayRange(
                start = DateTimes.formatDate(dayStart, timeZone),
                end = DateTimes.formatDate(dayStart, timeZone),
                label = "last $weekday",
            )
        }

        // ── K. "in november" / "this december" / "from march" ───
        while (true) {
            val groups = matchGroups(inMonthPattern, builder) ?: break
            val monthName: String = groups[1] ?: break
            val mn: Int = monthNames[monthName] ?: break
            // A month that has not started yet this year means last year's.
            val yr = if (dateAt(y, mn, 1) > now) y - 1 else y
            plan.dayRanges = plan.dayRanges + monthRange(
                yr,
                mn,
                "$monthName $yr",
            )
        }

        // ── L. "yesterday" / "today" / "recently" / "lately" ─
        while (true) {
            val groups = matchGroups(relativeDayPattern, builder) ?: break
            val keyword: String = groups[1] ?: break
            when (keyword) {
                "yesterday", "last night" -> {
                    val day: Instant = dateOrNull {
                        todayEpoch.toZonedDateTime().plusDays(-1).toInstant()
                    } ?: todayEpoch
                    plan.dayRanges = plan.dayRanges + makeResult(keyword, day, day)
                }
                "tonight", "today" -> {
                    plan.dayRanges = plan.dayRanges + makeResult(keyword, todayEpoch, todayEpoch)
                }
                else -> {
                    // "recent" means the past year.
                    val start: Instant = dateOrNull {
                        // "recently", "recent" and "lately" all map to the 365 days ending today,
                        // under the single label "recent".
                        todayEpoch.toZonedDateTime().plusDays(-365).toInstant()
                    } ?: todayEpoch
                    plan.dayRanges = plan.dayRanges + makeResult("recent", start, todayEpoch)
                }
            }
        }

        // Bare calendar year ("2018"). Runs last so month, season and holiday years are taken first.
        while (true) {
            // Once no bare year is left, the method returns. This is the normal way applyTimeRules
            // ends.
            val groups = matchGroups(yearOnlyPattern, builder) ?: return
            val yrStr = groups[1] ?: return
            val yr = yrStr.toLongOrNull() ?: break
            plan.dayRanges = plan.dayRanges + makeResult(
                yr.toString(),
                safeDateAt(yr, 1, 1), safeDateAt(yr, 12, 31),
            )
        }
    }

    /** Start of the given day; out-of-range months and days roll over into the following ones. */
    private fun dateAt(year: Int, month: Int, day: Int): Instant =
        safeDateAt(year.toLong(), month.toLong(), day.toLong())

    /** Like [dateAt], but falls back to [now] when the date can't be built. */
    private fun safeDateAt(year: Long, month: Long, day: Long): Instant {
        return try {
            // Starting from January 1 and adding months and days lets out-of-range values roll
            // over. Example: (2024, 2, 30) gives February 1 plus 29 days, which is March 1, 2024.
            // Month 0 gives December of the year before.
            LocalDate.of(Math.toIntExact(year), 1, 1).plusMonths(month - 1L).plusDays(day - 1L)
                .atStartOfDay(timeZone).toInstant()
        } catch (e: DateTimeException) {
            // toIntExact or LocalDate.of rejects years outside their range. The current instant is
            // then used as the boundary instead.
            now
        } catch (e: ArithmeticException) {
            now
        }
    }

    /** Runs a date computation, returning null when it overflows or yields an invalid date. */
    private inline fun dateOrNull(block: () -> Instant): Instant? =
        try {
            // The block runs inline, so any DateTimeException or ArithmeticException it throws is
            // turned into null for the caller's elvis fallback.
            block()
        } catch (e: DateTimeException) {
            null
        } catch (e: ArithmeticException) {
            null
        }

    /**
     * The name is compared with its ASCII and typographic apostrophes removed, so "mother's day"
     * matches "mothers day". Any name not listed, including "labor day" and "labour day", reaches
     * the final branch.
     */
    private fun holidayRange(year: Int, name: String): DayRange =
        when (name.replace("'", "").replace("\u2019", "")) {
            "new years", "new year day", "new years day", "new year" ->
                makeResult("New Year's Day $year", dateAt(year, 1, 1), dateAt(year, 1, 1))
            "new year eve", "new years eve" -> makeResult(
                "New Year's Eve $year",
                dateAt(year, 12, 31),
                dateAt(year, 12, 31),
            )
            "lunar new year", "chinese new year", "spring festival" -> {
                // Per-year offsets (base 36) from January 21, for years from 1583 on.
                val tab = "3mash7pf4nb0j8qg5pd2lash7qe4nc0j8rg5oe1k9sh7qf3mb0i8rh5od2k9si7qf4lb0j8rg5nc2l9ti7pe3mb0j9rg5oc2lash6pd3mc0j8rf4nd2lati7qf4nd2k9rh5oe3lati7qf5nc1k8rh6oe3mati8qf5nb1j9rh6pd2lasi8rf4nc0j9sh6pe2lati7qf3mc1j9sh5od3latj7qf4nd2lash6oe4nbuj8qf5od2lash6pe4ncuj8rf5od2k9sh6pf3mbui8rg5od2k9si6pf4latj8rg5nc1k9si7pe3matj9rg5oc1kati8qe4nc1k9sg5oe2lbui7qf3nc2k9rg5oe3lati6pf4nc1k8rg6od3masi7pf4nc0j9rg6pd2lash7qf4ncuj8rg6pe2kath7qf3mb1j8sh5od2kati7qf4mb1k8rg5nd2lati7pe3mb1k9rg5oc2lbti7pe3mc0j8rf5od2lath6pf3mc1j8rg5od3k9sh6pf4mb0j8rh7pe3mati8qg5oc1k9rh6pd2lbti8rf4nc1k9sh6pe2lb0i8qf4mc2k9sh5od3lbuj7qf4mc2l9sh6od3ma0i7pf4nc1k9rg6"
                val idx = year - 1583
                // The table covers the years 1583 through 2199. Index 0 is 1583.
                val center = if (idx >= 0 && idx < 617) {
                    // Each character's base-36 value is added to January 21. dateAt rolls days
                    // past 31 into February, so a value of 15 gives day 36, which is February 5.
                    dateAt(year, 1, Character.digit(tab[idx], 36) + 21)
                } else {
                    // Outside the table: February 1.
                    dateAt(year, 2, 1)
                }
                // The range starts one day before the computed date and ends six days after it,
                // eight days in all.
                val start = dateOrNull {
                    center.toZonedDateTime().plusDays(-1).toInstant()
                } ?: center
                val end = dateOrNull {
                    center.toZonedDateTime().plusDays(6).toInstant()
                } ?: center
                makeResult("Lunar New Year $year", start, end)
            }
            "valentines day", "valentine", "valentines", "valentine day" ->
                makeResult("Valentine's Day $year", dateAt(year, 2, 14), dateAt(year, 2, 14))
            "fourth of july", "4th of july", "independence day", "july 4th" ->
                makeResult("Independence Day $year", dateAt(year, 7, 4), dateAt(year, 7, 4))

            // Fixed-date holidays
            "christmas", "xmas" ->
                makeResult("Christmas $year", dateAt(year, 12, 24), dateAt(year, 12, 26))
            "halloween" ->
                makeResult("Halloween $year", dateAt(year, 10, 31), dateAt(year, 10, 31))
            "christmas eve" ->
                makeResult("Christmas Eve $year", dateAt(year, 12, 24), dateAt(year, 12, 24))

            // Movable holidays (week/day-of-week derived)
            "easter" -> {
                // Anonymous Gregorian computus.
                val a = year % 19
                // The steps below compute Easter's month and day with integer division only.
                // Example for 2024: a=10, b=20, c=24, h=4, l=5 and m=0, so month=123/31=3 and
                // day=123%31+1=31, which is March 31.
                val b = year / 100
                val c = year % 100
                val d = b / 4
                val e = b % 4
                val f = (b + 8) / 25
                val g = (b - f + 1) / 3
                val h = (19 * a + b - d - g + 15) % 30
                val i = c / 4
                val k = c % 4
                val l = (32 + 2 * e + 2 * i - h - k) % 7
                val m = (a + 11 * h + 22 * l) / 451
                val month = (h + l - 7 * m + 114) / 31
                val day = ((h + l - 7 * m + 114) % 31) + 1
                val date = dateAt(year, month, day)
                makeResult("Easter $year", date, date)
            }
            "thanksgiving" -> {
                // 4th Thursday of November
                val start = nthWeekdayOfMonth(4, 5, 11, year)
                makeResult("Thanksgiving $year", start, start)
            }
            "memorial day" -> {
                // Last Monday of May
                val start = try {
                    val localDate = LocalDate.of(year, 5, 1)
                    val dow = DayOfWeek.of(1)
                    // DayOfWeek.of(1) is Monday in java.time. lastInMonth picks the final Monday
                    // of May.
                    localDate.with(TemporalAdjusters.lastInMonth(dow)).atStartOfDay(timeZone).toInstant()
                } catch (e: DateTimeException) {
                    // This path is reached when LocalDate.of rejects the year, and dateAt then
                    // falls back to now for that year too.
                    dateAt(year, 5, 28)
                }
                makeResult("Memorial Day $year", start, start)
            }
            "mothers day" -> {
                // 2nd Sunday of May
                val start = nthWeekdayOfMonth(2, 1, 5, year)
                makeResult("Mother's Day $year", start, start)
            }
            "fathers day" -> {
                // 3rd Sunday of June
                val start = nthWeekdayOfMonth(3, 1, 6, year)
                makeResult("Father's Day $year", start, start)
            }
            else -> {
                // Labor Day: first Monday of September
                val start = nthWeekdayOfMonth(1, 2, 9, year)
                makeResult("Labor Day $year", start, start)
            }
        }

    /** Start of the [n]th [dayOfWeek] (1 = Sunday .. 7 = Saturday) of [month] in [year]. */
    private fun nthWeekdayOfMonth(n: Int, dayOfWeek: Int, month: Int, year: Int): Instant {
        return try {
            val localDate = LocalDate.of(year, month, 1)
            // Convert 1 = Sunday numbering to java.time's 1 = Monday
            val isoDow = DayOfWeek.of((dayOfWeek + 5) % 7 + 1)
            // dayOfWeekInMonth(4, THURSDAY) in November gives the fourth Thursday.
            val targetDate = localDate.with(TemporalAdjusters.dayOfWeekInMonth(n, isoDow))
            targetDate.atStartOfDay(timeZone).toInstant()
        } catch (e: DateTimeException) {
            // If the year or month is invalid, the first of the month is returned, via dateAt's
            // own fallback.
            dateAt(year, month, 1)
        }
    }

    /** Builds the range of a whole month with a label. */
    private fun monthRange(year: Int, month: Int, label: String): DayRange {
        val start = dateAt(year, month, 1)
        val end = dateOrNull {
            // Adding one month and subtracting one day gives the month's last day. For February
            // 2024 that is March 1 minus one day, February 29.
            start.toZonedDateTime().plusMonths(1).plusDays(-1).toInstant()
        } ?: start
        return makeResult(label, start, end)
    }

    /**
     * Both ends are formatted with the parser's timeZone, so a range's dates match the day
     * boundaries used to build it.
     */
    private fun makeResult(label: String, start: Instant, end: Instant): DayRange {
        return DayRange(
            start = DateTimes.formatDate(start, timeZone),
            end = DateTimes.formatDate(end, timeZone),
            label = label,
        )
    }

    /**
     * Builds the range of a season. The year is the one the season starts in
     * (winter 2024 covers Dec 2024 - Feb 2025).
     */
    private fun seasonRange(year: Int, season: String): DayRange = when (season) {
        "spring" -> makeResult(
            "spring $year",
            dateAt(year, 3, 1), dateAt(year, 5, 31),
        )

        "summer" -> makeResult(
            "summer $year",
            dateAt(year, 6, 1), dateAt(year, 8, 31),
        )

        "fall", "autumn" -> makeResult(
            "fall $year",
            dateAt(year, 9, 1), dateAt(year, 11, 30),
        )

        else -> {
            // Winter wraps years: December of `year` to the end of February of `year + 1`.
            val end = dateOrNull {
                // The day before March 1 is February 28 or 29, which handles leap years. Winter
                // 2023 therefore ends on 2024-02-29.
                dateAt(year + 1, 3, 1).toZonedDateTime().plusDays(-1).toInstant()
            } ?: dateAt(year + 1, 2, 28)
            makeResult(
                "winter $year",
                dateAt(year, 12, 1), end,
            )
        }
    }

    /** Day of week numbered 1 = Sunday .. 7 = Saturday. */
    private fun isoDayOfWeek(instant: Instant): Int {
        // java.time numbers Monday as 1 through Sunday as 7.
        val jd = instant.toZonedDateTime().dayOfWeek.value
        // Adding one after % 7 shifts to 1 = Sunday: Sunday 7 becomes 1, Monday 1 becomes 2 and
        // Saturday 6 becomes 7.
        return jd % 7 + 1
    }

    /**
     * Every conversion in this class goes through here, so "today", the weekday and month
     * boundaries all follow timeZone.
     */
    private fun Instant.toZonedDateTime(): ZonedDateTime = this.atZone(timeZone)

    /**
     * The patterns and tables are built once and shared by every instance.
     */
    companion object {
        /** Words dropped from the free-text residual. */
        @JvmField
        val stopWords: Set<String> =
            setOf(
                "of", "my", "the", "a", "an", "with", "from", "in", "at", "on",
                "taken", "that", "and", "me", "i", "we", "our", "all", "any",
                "some", "to", "for", "is", "are", "was", "were", "show", "find",
                "near", "around", "during", "when", "where",
            )

        /** Char codes of ',', '.', '?' and '!'. */
        @JvmField
        val punctuationCodes: Set<Int> = setOf(44, 46, 63, 33)

        /** UNICODE_CHARACTER_CLASS is only used off Android. */
        @JvmField
        val regexFlags: Int =
            if (IS_ANDROID) 0 else Pattern.UNICODE_CHARACTER_CLASS

        // The abbreviations serve monthYearPattern. inMonthPattern only captures full names, which
        // are also keys here.
        @JvmField
        val monthNames: Map<String, Int> = mapOf(
            "january" to 1, "jan" to 1, "february" to 2, "feb" to 2,
            "march" to 3, "mar" to 3, "april" to 4, "apr" to 4,
            "may" to 5, "june" to 6, "jun" to 6, "july" to 7,
            "jul" to 7, "august" to 8, "aug" to 8, "september" to 9,
            "sep" to 9, "sept" to 9, "october" to 10, "oct" to 10,
            "november" to 11, "nov" to 11, "december" to 12, "dec" to 12,
        )

        /** Weekday numbers, 1 = Sunday .. 7 = Saturday. */
        @JvmField
        val weekdayNames: Map<String, Int> = mapOf(
            "sunday" to 1, "monday" to 2, "tuesday" to 3, "wednesday" to 4,
            "thursday" to 5, "friday" to 6, "saturday" to 7,
        )

        // Multi-word keys such as "couple of" are looked up exactly as the pattern captured them.
        @JvmField
        val numberWords: Map<String, Int> = mapOf(
            "a" to 1, "an" to 1, "one" to 1, "two" to 2, "three" to 3,
            "four" to 4, "five" to 5, "six" to 6, "seven" to 7, "eight" to 8,
            "nine" to 9, "ten" to 10, "couple of" to 2, "few" to 3,
        )

        /** Holiday names with an optional 4-digit year. */
        @JvmField
        val holidayPattern: Regex = compile(
            "\\b(lunar new year|chinese new year|spring festival|christmas eve|christmas|xmas|" +
                "new year'?s? eve|new year'?s? day|new year'?s?|valentine'?s?(?: day)?|" +
                "thanksgiving|halloween|mother'?s day|father'?s day|easter|" +
                "independence day|fourth of july|4th of july|july 4th|" +
                "memorial day|labor day|labour day)" +
                "(?:\\s+(?:of\\s+|in\\s+)?((?:19|20)\\d{2}))?\\b",
        )

        /** A trailing "last". */
        @JvmField
        val lastWordPattern: Regex = Pattern.compile("\\blast\\s*$", regexFlags).toRegex()

        /** "last" followed by whitespace. */
        @JvmField
        val lastSpacePattern: Regex = Pattern.compile("\\blast\\s+", regexFlags).toRegex()

        /** Leading conversational filler ("can you show me photos of ..."). */
        @JvmField
        val prefixFillerPattern: Regex = compile(
            "^\\s*" +
                "(?:please\\s+)?" +
                "(?:(?:can you\\s+)?(?:show me|show|find me|find|search for|search|look for|" +
                "get me|give me|display|pull up|i want to see|i'd like to see|let me see|" +
                "where are|what are)\\s+)?" +
                "(?:(?:all|only|just)\\s+)?(?:of\\s+)?" +
                "(?:(?:my|the|our|any|some)\\s+)?" +
                "(?:(?:photos?|pictures?|pics?|images?|shots?)\\s+" +
                "(?:of|with|from|showing|containing|that (?:have|show|contain))\\s+)?",
        )

        /** Negated media types ("no screenshots", "without videos"). */
        @JvmField
        val negationPattern: Regex = compile(
            "\\b(?:no|not|without|excluding|exclude|except for|except|non|don'?t show|do not show|minus)[\\s-]+(?:any\\s+|the\\s+|my\\s+)?" +
                "(screenshots?|screen ?shots?|selfies?|videos?|photos?|pictures?)\\b",
        )

        /** "only photos" / "photos only"; groups [1] and [2] capture the two orderings. */
        @JvmField
        val onlyMediaPattern: Regex = compile(
            "\\b(?:only|just)\\s+(photos?|pictures?|videos?|screenshots?|selfies?)\\b" +
                "|\\b(photos?|pictures?|videos?|screenshots?|selfies?)\\s+only\\b",
        )

        // This matches videos, clips, movies, screenshots (with or without a space) and selfies,
        // with the word in group 1.
        @JvmField
        val mediaTypePattern: Regex = compile(
            "\\b(videos?|clips?|movies|" +
                "screenshots?|screen ?shots?|" +
                "selfies?)\\b",
        )

        // Group 1 holds the matched word for a generic photo.
        @JvmField
        val photoPattern: Regex = compile(
            "\\b(photos?|pictures?|pics?|images?|shots?)\\b",
        )

        // This covers both spellings, "favorite" and "favourite", plus "starred".
        @JvmField
        val favoritePattern: Regex = compile(
            "\\b(favou?rites?|favou?rited|starred)\\b",
        )

        // Group 2 is non-null only when "first" follows, as in "newest first".
        @JvmField
        val newestPattern: Regex = compile(
            "\\b(newest|latest|most recent)(\\s+first)?\\b",
        )

        /** ISO date: "2025-07-01". */
        @JvmField
        val isoDatePattern: Regex = compile(
            "\\b((?:19|20)\\d{2})-(\\d{1,2})-(\\d{1,2})\\b",
        )

        /** "July 2024" / "in July of 2024". */
        @JvmField
        val monthYearPattern: Regex = compile(
            "\\b(?:in\\s+|from\\s+|during\\s+|of\\s+)?" +
                "(january|february|march|april|may|june|july|august|september|october|" +
                "november|december|jan|feb|mar|apr|jun|jul|aug|sep|sept|oct|nov|dec)" +
                "\\.?\\s+(?:of\\s+)?((?:19|20)\\d{2})\\b",
        )

        /** "summer 2024" / "winter of 2024". */
        @JvmField
        val seasonYearPattern: Regex = compile(
            "\\b(?:in\\s+|from\\s+|during\\s+)?(?:the\\s+)?" +
                "(spring|summer|fall|autumn|winter)\\s+(?:of\\s+)?((?:19|20)\\d{2})\\b",
        )

        /** "last summer" / "this winter" / "past spring". */
        @JvmField
        val lastSeasonPattern: Regex = compile(
            "\\b(?:in\\s+|from\\s+|during\\s+)?" +
                "(last|this|past)\\s+" +
                "(spring|summer|fall|autumn|winter)\\b",
        )

        /** "last year" / "this month" / "previous weekend". */
        @JvmField
        val relativePeriodPattern: Regex = compile(
            "\\b(?:in\\s+|from\\s+|during\\s+)?" +
                "(?:the\\s+)?" +
                "(last|this|past|previous)\\s+" +
                "(year|month|week|weekend)\\b",
        )

        /** "3 days ago" / "a week ago"; [1] = amount, [2] = unit. */
        @JvmField
        val nAgoPattern: Regex = compile(
            "\\b(\\d+|a|an|one|two|three|four|five|six|seven|eight|nine|ten)\\s+" +
                "(day|week|month|year)s?\\s+ago\\b",
        )

        /** "last 3 months" / "past few days"; [1] = amount, [2] = unit. */
        @JvmField
        val lastNPattern: Regex = compile(
            "\\b(?:in\\s+|from\\s+|during\\s+)?" +
                "(?:the\\s+)?" +
                "(?:last|past)\\s+" +
                "(\\d+|two|three|four|five|six|seven|eight|nine|ten|few|couple of)\\s+" +
                "(day|week|month|year)s?\\b",
        )

        /** "last monday" / "this past wednesday". */
        @JvmField
        val lastWeekdayPattern: Regex = compile(
            "\\b(?:on\\s+|from\\s+)?" +
                "(?:last|this past)\\s+" +
                "(sunday|monday|tuesday|wednesday|thursday|friday|saturday)\\b",
        )

        /** "in november" / "from march" — a month without a year. */
        @JvmField
        val inMonthPattern: Regex = compile(
            "\\b(?:in|from|during|last|this)\\s+" +
                "(january|february|march|april|may|june|july|august|september|" +
                "october|november|december)\\b",
        )

        // "last night" is an alternative here, but rule J's pattern only accepts weekday names, so
        // this phrase reaches rule L.
        @JvmField
        val relativeDayPattern: Regex = compile(
            "\\b(yesterday|today|tonight|last night|recently|recent|lately)\\b",
        )

        /** A bare 4-digit year. */
        @JvmField
        val yearOnlyPattern: Regex = compile(
            "\\b(?:in\\s+|from\\s+|during\\s+|of\\s+)?((?:19|20)\\d{2})\\b",
        )

        /** Friend-group mentions ("with friends", "my squad"). */
        @JvmField
        val groupPattern: Regex = compile(
            "\\b(?:with\\s+)?(?:my\\s+|the\\s+)?" +
                "(friends|besties|squad|crew|gang|homies|buddies|the group|everyone)\\b",
        )

        /** "<cuisine> food" / "<kind> restaurants". */
        @JvmField
        val foodPattern: Regex = compile(
            "\\b([a-z-]+(?:\\s[a-z-]+)?)\\s+" +
                "(food|cuisine|restaurants?|places?|dinner|lunch|meal|takeout)\\b",
        )

        // No case-insensitive flag is set, so these lowercase patterns match only lowercase text.
        private fun compile(pattern: String): Regex = Pattern.compile(pattern, regexFlags).toRegex()

        /**
         * Finds the first match of [pattern] in [builder], returns the values of its
         * groups (index 0 is the whole match) and replaces the matched text with a
         * single space. Returns null when nothing matches.
         */
        @JvmStatic
        fun matchGroups(pattern: Regex, builder: StringBuilder): List<String?>? {
            // The search always starts at the beginning of the current buffer contents, so earlier
            // replacements change later offsets.
            val match = pattern.find(builder) ?: return null
            // Optional groups that did not take part in the match appear as null entries, keeping
            // indexes aligned with the pattern's groups.
            val values = match.groups.map { it?.value }
            // The match is replaced by one space rather than deleted, so the words on either side
            // stay separated and still fall on \b boundaries.
            builder.replace(match.range.first, match.range.last + 1, " ")
            return values
        }
    }
}
