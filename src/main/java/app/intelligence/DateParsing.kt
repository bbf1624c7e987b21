/*
 * Finds dates, clock times, relative days and weekdays in free text with a set of regular
 * expressions, each paired with a parse function that turns a Matcher into a TemporalMatch or
 * null. findMatches runs one pattern over the text and keeps a match only if it overlaps no span
 * already collected, so the order in which callers run the patterns decides which reading wins.
 * Range checks in resolveHour, buildDate and clockTime drop impossible values by returning null,
 * which leaves that text free for later patterns. The last few patterns are anchored to a whole
 * string or to its end, so they test the gap text between or before tokens instead of finding
 * tokens.
 */
package app.intelligence

import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

object DateParsing {
    /**
     * Short weekday forms that parseWeekday accepts alone; other short forms such as "sat", "sun"
     * or "wed" count only with this/next or a part of day.
     */
    val weekdayAbbreviations = setOf(
        "thu",
        "thurs",
        "weds",
        "fri"
    )
    /**
     * Year first, as "2025-03-14" or "2025/3/14", with an optional "T09:30"; the digit lookarounds
     * keep it from starting or ending inside a longer digit run.
     */
    val isoDatePattern = RegexCompiler.compile("""(?<!\p{Nd})(\d{4})[-/.](\d{1,2})[-/.](\d{1,2})(?!\p{Nd})(?:T(\d{1,2}):(\d{2})(?!\p{Nd}))?""", true)
    /**
     * Groups are first number, second number and year; each separator is matched on its own, so
     * mixed ones like "3/14-2025" also match, and the year tries four digits before two.
     */
    val numericDatePattern = RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2})[/.-](\d{1,2})[/.-](\d{4}|\d{2})(?!\p{Nd})""", true)
    /**
     * Optional year, then month and day, each number followed by its own marker character, then an
     * optional one-to-three-character note in ASCII or full-width parentheses that is taken into
     * the span.
     */
    val kanjiDatePattern = RegexCompiler.compile("""(?:(\d{4})年)?(\d{1,2})月(\d{1,2})日(?:[(（][^)）]{1,3}[)）])?""", true)
    /**
     * Groups: 1 weekday, 2 month name, 3 day, 4 day-range tail ("-5th", " to 5"), 5 year. The [:.]
     * lookahead keeps "May 3:30" from being read as the date May 3.
     */
    val monthFirstDatePattern =
        RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(?:(mon(?:day)?|tue(?:s(?:day)?)?|wed(?:s|nesday)?|thu(?:r(?:s(?:day)?)?)?|fri(?:day)?|sat(?:urday)?|sun(?:day)?)\.?,?\s+)?(jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sep(?:t(?:ember)?)?|oct(?:ober)?|nov(?:ember)?|dec(?:ember)?)\.?\s+(\d{1,2})(?:st|nd|rd|th)?(\s?[-–—]\s?\d{1,2}(?:st|nd|rd|th)?|\s+(?:to|through|thru)\s+\d{1,2}(?:st|nd|rd|th)?)?(?![\p{L}\p{Nd}])(?![:.]\p{Nd})(?:,?\s+(\d{4})(?!\p{Nd}))?""", true)
    /**
     * Groups: 1 weekday, 2 day, 3 day-range tail ("-5"), 4 month name, 5 year; only a dash range
     * is allowed here, not "to" or "through".
     */
    val dayFirstDatePattern =
        RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(?:(mon(?:day)?|tue(?:s(?:day)?)?|wed(?:s|nesday)?|thu(?:r(?:s(?:day)?)?)?|fri(?:day)?|sat(?:urday)?|sun(?:day)?)\.?,?\s+)?(\d{1,2})(?:st|nd|rd|th)?(\s?[-–—]\s?\d{1,2}(?:st|nd|rd|th)?)?\s+(jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sep(?:t(?:ember)?)?|oct(?:ober)?|nov(?:ember)?|dec(?:ember)?)\.?(?![\p{L}\p{Nd}])(?:,?\s+(\d{4})(?!\p{Nd}))?""", true)
    /**
     * Day, month name and two-digit year with no separators, as "12mar24"; a letter or digit on
     * either side rejects it.
     */
    val compactDatePattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(\d{1,2})(jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sep(?:t(?:ember)?)?|oct(?:ober)?|nov(?:ember)?|dec(?:ember)?)(\d{2})(?![\p{L}\p{Nd}])""", true)
    /**
     * Month and day with one slash and no year; the last lookahead rejects it when a separator and
     * digit follow, as in "3/14/2025".
     */
    val slashMonthDayPattern = RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2})/(\d{1,2})(?!\p{Nd})(?![/.-]\p{Nd})""", true)
    /**
     * Groups: 1 "noon" (optionally after "at" or "12"), 2 the day word, 3 part of day; one "for
     * <word>" may sit between, as in "at noon for lunch tomorrow" or "for dinner tonight".
     */
    val relativeDayPattern =
        RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(?:(?:at\s+|12\s+)?(noon)\s+)?(?:for\s+\p{L}+\s+)?(today|tonight|tomorrow|yesterday)(?:\s+(morning|afternoon|evening|night))?(?![\p{L}\p{Nd}])""", true)
    val thisPartOfDayPattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])this\s+(morning|afternoon|evening)(?![\p{L}\p{Nd}])""", true)
    /**
     * One to three digits with "day" or "days": "in 1 day", "in 14 days".
     */
    val inDaysPattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])in\s+(\d{1,3})\s+days?(?![\p{L}\p{Nd}])""", true)
    /**
     * Group 1 is the weekday, group 2 a part of day; "this"/"next" is matched but not captured, so
     * parseWeekday reads it from the whole match.
     */
    val weekdayPattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(?:(?:this|next)\s+)?(mon(?:day)?|tue(?:s(?:day)?)?|wed(?:s|nesday)?|thu(?:r(?:s(?:day)?)?)?|fri(?:day)?|sat(?:urday)?|sun(?:day)?)\.?(?:\s+(morning|afternoon|evening|night))?(?![\p{L}\p{Nd}])""", true)
    /**
     * Group 3 holds only the letter a or p: "9:30 p.m." gives 9, 30, "p", while "14:30" leaves
     * group 3 null.
     */
    val timePattern = RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2}):(\d{2})(?!\p{Nd})(?:\s?([ap])\.?m\.?(?![\p{L}\p{Nd}]))?""", true)
    /**
     * Unlike the colon form, the am/pm marker is required here, so "9.30pm" is a time but "9.30"
     * alone is not.
     */
    val dottedTimePattern = RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2})\.(\d{2})(?!\p{Nd})(?:\s?([ap])\.?m\.?(?![\p{L}\p{Nd}]))""", true)
    val hourMeridiemPattern = RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2})(?:\s?([ap])\.?m\.?(?![\p{L}\p{Nd}]))""", true)
    val noonPattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(?:(at)\s+)?(noon)(?![\p{L}\p{Nd}])""", true)
    /**
     * Matches "at 5" but not "at 5:30", "at 5.30" or "at 5pm", which the other time patterns
     * cover.
     */
    val atHourPattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])at\s+(\d{1,2})(?!\p{Nd})(?![:.]\p{Nd})(?!\s?[ap]\.?m)""", true)
    /**
     * Matches only the start hour of "5-7pm" or "5 - 7:30 pm"; the end is a lookahead, so the end
     * time stays free for the other time patterns.
     */
    val rangeStartHourPattern =
        RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2})(?=\s?[-–—]\s?\d{1,2}(?::\d{2})?\s?[ap]\.?m(?![\p{L}\p{Nd}]))""", true)
    /**
     * Needs "am" or "pm" written without dots right before the dash; the match itself begins at
     * the optional space or dash, which is why its parser starts the token at group 1.
     */
    val rangeEndHourPattern = RegexCompiler.compile("""(?<=[ap]m)\s?[-–—]\s?(\d{1,2})(?!\p{Nd})(?![:.]\p{Nd})(?!\s?[ap]\.?m)""", true)
    /**
     * Two bare hours joined by a dash, as "9-5", with no minutes or am/pm after the second.
     */
    val hourRangePattern =
        RegexCompiler.compile("""(?<!\p{Nd})(\d{1,2})\s?[-–—]\s?(\d{1,2})(?!\p{Nd})(?![:.]\p{Nd})(?!\s?[ap]\.?m)""", true)
    /**
     * Accepts a gap of only whitespace, optionally holding one ",", "at", "on" or "@".
     */
    val blankPattern = RegexCompiler.compile("""^\s*(?:,|at|on|@)?\s*$""", true)
    val rangeSeparatorPattern = RegexCompiler.compile("""^\s*(?:[-–—]|to|through|thru)\s*$""", true)
    val andPattern = RegexCompiler.compile("""^\s+and\s+$""", true)
    val betweenPattern = RegexCompiler.compile("""(?<![\p{L}\p{Nd}])between\s+$""", true)
    /**
     * Anchored only at the end, so it tests the text just before a token: "starts at", "from",
     * "until:" and the like, with an optional trailing "at".
     */
    val rangeStartWordPattern =
        RegexCompiler.compile("""(?<![\p{L}\p{Nd}])(starts?|starting|begins|from|between|ends|ending|until|till|through|thru)(?:\s*:\s*|\s+)(?:at\s+)?$""", true)

    /**
     * All words of rangeStartWordPattern except starts, starting, begins, from and between.
     */
    val rangeKeywords = setOf("ends", "ending", "until", "till", "through", "thru")

    // Converts an hour with an optional a/p marker to 24-hour form; any marker other than "p" counts as AM.
    fun resolveHour(h: Int, meridiemLetter: String?): Int? {
        return if (meridiemLetter == null) {
            h.takeIf { it in 0..23 }
        } else {
            // With a marker only 1..12 is valid, so "13pm" and "0am" give null; 12 maps to 0 for
            // AM and stays 12 for PM, and 7 with "p" gives 19.
            val hour = h.takeIf { it in 1..12 } ?: return null
            if (meridiemLetter.equals("p", ignoreCase = true)) {
                if (hour == 12) 12 else hour + 12
            } else {
                if (hour == 12) 0 else hour
            }
        }
    }

    fun isZeroPadded(text: String): Boolean {
        // "09" and "00" count as padded; "9" and "10" do not.
        return text.length == 2 && text[0] == '0'
    }

    fun monthNumber(text: String): Int {
        // Reads only the first three letters, lowercased, so "September", "sept" and "sep" all
        // give 9; anything unlisted falls through to 12, so callers pass only text the month
        // alternation captured.
        return when (text.lowercase(Locale.ROOT).take(3)) {
            "jan" -> 1
            "feb" -> 2
            "mar" -> 3
            "apr" -> 4
            "may" -> 5
            "jun" -> 6
            "jul" -> 7
            "aug" -> 8
            "sep" -> 9
            "oct" -> 10
            "nov" -> 11
            else -> 12
        }
    }

    /**
     * Throws IllegalStateException naming the group and pattern when the group took no part; every
     * call here is on a group its pattern always captures.
     */
    fun Matcher.requireGroup(index: Int): String = group(index) ?: error("group $index of ${pattern()}")

    // Default hour for a part of the day, or for "tonight" when no part is given.
    fun partOfDayHour(
        prefix: String?,
        part: String?
    ): Int? {
        // Compared case-sensitively, so callers lowercase first. "this evening" gives 19 but
        // "tomorrow evening" 18; with no part, "tonight" gives 19 and any other prefix null.
        return when (part) {
            "morning" -> 9
            "afternoon" -> 15
            "evening" -> if (prefix == "this") 19 else 18
            "night" -> 19
            else -> prefix.takeIf { it == "tonight" }?.let { 19 }
        }
    }

    fun buildDate(
        match: Matcher,
        year: Int?,
        month: Int,
        day: Int,
        hour: Int? = null,
        minute: Int = 0,
        isPm: Boolean = false
    ): DayMonthMatch? {
        // Only these ranges are checked, so month 13 or day 32 gives null; the span is the whole
        // match, weekday and year text included, and the last argument goes to DayMonthMatch as
        // given.
        return if (month in 1..12 && day in 1..31) {
            DayMonthMatch(match.start(), match.end(), year, month, day, hour, minute, isPm)
        } else {
            null
        }
    }

    // Adds what [build] makes of each non-empty match that overlaps no span already in [matches].
    fun findMatches(
        text: String,
        matches: ArrayList<TemporalMatch>,
        pattern: Pattern,
        build: (Matcher) -> TemporalMatch?
    ) {
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            if (end <= start) continue
            // Spans are half-open, so [0,5) and [5,9) do not overlap and adjacent tokens such as a
            // date and the time after it are both kept; whatever was added first wins any overlap.
            if (matches.any { start < it.end && it.start < end }) {
                continue
            }
            // A null from build discards the match without claiming its span, so a later pattern
            // can still take that text.
            build(matcher)?.let { matches.add(it) }
        }
    }

    // Without an a/p marker, a bare hour becomes PM when that still lies before the given PM time,
    // otherwise (no PM time given) when it is 7 or less.
    fun adjustHourForContext(
        h: Int,
        min: Int,
        hasMeridiem: Boolean,
        timeMatch: TimeMatch?
    ): Int {
        // Only 1..11 without a marker are adjusted; 0 and 12..23 are returned as they are.
        return if (!hasMeridiem && h != 0 && h < 12) {
            if (timeMatch?.isPm == true) {
                val pmHour = h + 12
                val hourMinuteSeconds = pmHour * 60 + min
                val rangeEndMinuteSeconds = timeMatch.hour * 60 + timeMatch.minute
                // Both sides are minutes since midnight. With a 7:00 PM time (hour 19): 5 becomes
                // 17, as 1020 < 1140; 9 stays 9, as 1260 is not below 1140.
                if (hourMinuteSeconds < rangeEndMinuteSeconds) pmHour else h
            } else {
                // With no PM time, 7 becomes 19 and 8 stays 8.
                if (h <= 7) h + 12 else h
            }
        } else {
            h
        }
    }

    // Token builders for findMatches, one per pattern above, in the same order.

    /** Two-digit years are read as 20yy. */
    private fun fullYear(text: String): Int = text.toInt().let { if (text.length == 2) 2000 + it else it }

    /** Month first ("3/14"), unless the first number can only be a day ("14/3"). */
    private fun numericDate(match: Matcher, first: Int, second: Int, year: Int?): DayMonthMatch? =
        if (first > 12 && second <= 12) buildDate(match, year, second, first) else buildDate(match, year, first, second)

    /**
     * Uses the first three letters, so "thu", "thurs" and "thursday" all give THURSDAY.
     */
    private fun weekdayOf(word: String): java.time.DayOfWeek? = when (word.lowercase(Locale.ROOT).take(3)) {
        "mon" -> java.time.DayOfWeek.MONDAY
        "tue" -> java.time.DayOfWeek.TUESDAY
        "wed" -> java.time.DayOfWeek.WEDNESDAY
        "thu" -> java.time.DayOfWeek.THURSDAY
        "fri" -> java.time.DayOfWeek.FRIDAY
        "sat" -> java.time.DayOfWeek.SATURDAY
        "sun" -> java.time.DayOfWeek.SUNDAY
        else -> null
    }

    /** An hour written without am/pm reads as a 24-hour clock when zero-padded ("09"), 0 or above 12. */
    private fun is24HourText(text: String, hour: Int): Boolean = isZeroPadded(text) || hour == 0 || hour > 12

    /**
     * The caller supplies start so a token can begin at a group, while the end is always the match
     * end. The result carries whether a marker was present, whether an unmarked hour reads as
     * 24-hour ("09", "0", "13"), and requiresDate.
     */
    private fun clockTime(match: Matcher, start: Int, hourText: String, minuteText: String?, meridiem: String?, requiresDate: Boolean): TimeMatch? {
        val h = hourText.toInt()
        val hour = resolveHour(h, meridiem) ?: return null
        val minute = minuteText?.toInt() ?: 0
        // "9:75" gives null; a missing minute counts as 0.
        if (minute !in 0..59) return null
        return TimeMatch(start, match.end(), hour, minute, meridiem != null, meridiem == null && is24HourText(hourText, h), requiresDate)
    }

    fun parseIsoDate(match: Matcher): TemporalMatch? {
        // The return inside let leaves parseIsoDate itself, so "T25:00" drops the whole date, not
        // just its time.
        val hour = match.group(4)?.let { resolveHour(it.toInt(), null) ?: return null }
        val minute = match.group(5)?.toInt() ?: 0
        if (minute !in 0..59) return null
        return buildDate(match, match.requireGroup(1).toInt(), match.requireGroup(2).toInt(), match.requireGroup(3).toInt(), hour, minute)
    }

    /**
     * "3/14/25" gives year 2025, month 3, day 14; "14/3/2025" swaps to month 3, day 14.
     */
    fun parseNumericDate(match: Matcher): TemporalMatch? =
        numericDate(match, match.requireGroup(1).toInt(), match.requireGroup(2).toInt(), fullYear(match.requireGroup(3)))

    /**
     * Without the year part the year is null.
     */
    fun parseKanjiDate(match: Matcher): TemporalMatch? =
        buildDate(match, match.group(1)?.toInt(), match.requireGroup(2).toInt(), match.requireGroup(3).toInt())

    /** "Mar 3", "Fri, March 3rd, 2025", "Mar 3-5" (a day range keeps its first day and is marked as a range). */
    fun parseMonthFirstDate(match: Matcher): TemporalMatch? =
        buildDate(match, match.group(5)?.toInt(), monthNumber(match.requireGroup(2)), match.requireGroup(3).toInt(), null, 0, match.group(4) != null)

    /** "3 Mar", "Fri 3rd March 2025", "3-5 Mar". */
    fun parseDayFirstDate(match: Matcher): TemporalMatch? =
        buildDate(match, match.group(5)?.toInt(), monthNumber(match.requireGroup(4)), match.requireGroup(2).toInt(), null, 0, match.group(3) != null)

    /** "12mar24". */
    fun parseCompactDate(match: Matcher): TemporalMatch? =
        buildDate(match, fullYear(match.requireGroup(3)), monthNumber(match.requireGroup(2)), match.requireGroup(1).toInt())

    /**
     * No year; "14/3" and "3/14" both become March 14.
     */
    fun parseSlashMonthDay(match: Matcher): TemporalMatch? =
        numericDate(match, match.requireGroup(1).toInt(), match.requireGroup(2).toInt(), null)

    /** "tomorrow", "tonight", "yesterday evening", "noon today": noon gives 12, else the part of day's hour. */
    fun parseRelativeDay(match: Matcher): TemporalMatch {
        val word = match.requireGroup(2).lowercase(Locale.ROOT)
        val part = match.group(3)?.lowercase(Locale.ROOT)
        val offset = when (word) {
            "tomorrow" -> 1
            "yesterday" -> -1
            else -> 0
        }
        // Examples: "noon tomorrow" 12, "tomorrow morning" 9, "tonight" 19, plain "today" null.
        val hour = if (match.group(1) != null) 12 else partOfDayHour(word, part)
        return ParsedRelativeDay(match.start(), match.end(), word, offset, part, hour)
    }

    /**
     * "this evening" gives 19 through the "this" prefix; the offset is always 0.
     */
    fun parseThisPartOfDay(match: Matcher): TemporalMatch {
        val part = match.requireGroup(1).lowercase(Locale.ROOT)
        return ParsedRelativeDay(match.start(), match.end(), "this", 0, part, partOfDayHour("this", part))
    }

    /**
     * "in 3 days" gives offset 3 with no part or hour.
     */
    fun parseInDays(match: Matcher): TemporalMatch =
        ParsedRelativeDay(match.start(), match.end(), "in", match.requireGroup(1).toInt(), null, null)

    /**
     * A weekday counts on its own when "this"/"next" or a part of day goes with it, or when it is
     * written in full or as an abbreviation that is no common word ("thurs", but not "sun" or "sat").
     */
    fun parseWeekday(match: Matcher): TemporalMatch? {
        val word = match.requireGroup(1).lowercase(Locale.ROOT)
        // Null only for a word outside the known three-letter starts, which the pattern's
        // alternation already excludes.
        val day = weekdayOf(word) ?: return null
        val part = match.group(2)?.lowercase(Locale.ROOT)
        // Checks the start of the whole match, since "this"/"next" is not captured; both set the
        // same flag.
        val prefixed = match.group().lowercase(Locale.ROOT).let { it.startsWith("this") || it.startsWith("next") }
        // "fri" and "friday" stand alone; "sat" and "tues" only with a prefix or part of day, as
        // in "sat morning".
        val standalone = prefixed || part != null || word.endsWith("day") || word in weekdayAbbreviations
        return ParsedWeekday(match.start(), match.end(), day, false, part, standalone)
    }

    /**
     * Marker optional: "14:30" gives 14 with no marker, "2:30pm" gives 14 with one.
     */
    fun parseTime(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(), match.requireGroup(1), match.requireGroup(2), match.group(3), false)

    fun parseDottedTime(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(), match.requireGroup(1), match.requireGroup(2), match.requireGroup(3), false)

    /**
     * "7pm" gives 19:00; "13pm" gives null.
     */
    fun parseHourMeridiem(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(), match.requireGroup(1), null, match.requireGroup(2), false)

    /** "at noon" is a time on its own; a bare "noon" only next to a day. */
    fun parseNoon(match: Matcher): TemporalMatch =
        TimeMatch(match.start(), match.end(), 12, 0, true, false, match.group(1) == null)

    /**
     * No marker: "at 5" stays 5 here, "at 24" gives null.
     */
    fun parseAtHour(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(), match.requireGroup(1), null, null, false)

    /** The "5" of "5-7pm": merged with the end time into a range, it is never a time alone. */
    fun parseRangeStartHour(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(), match.requireGroup(1), null, null, true)

    /** The "7" of "5pm-7": starts at the digits, so the "-" before it joins it to "5pm" as a range. */
    fun parseRangeEndHour(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(1), match.requireGroup(1), null, null, true)

    /** "9-5" without am/pm: its start hour, only next to a day. */
    fun parseHourRange(match: Matcher): TemporalMatch? =
        clockTime(match, match.start(), match.requireGroup(1), null, null, true)
}
