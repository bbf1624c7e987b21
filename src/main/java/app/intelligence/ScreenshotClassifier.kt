/*
 * Turns a screenshot's OCR lines and image feature vector into a ScreenshotAnalysis. The
 * constructor loads the bundled model JSON through the MessageStore, checks each label head's
 * shape, and converts the weights to float arrays once, so every classify call reuses them.
 * classify works in a fixed order: it cleans and sorts the lines, builds plain and annotated text,
 * scores the classification heads, detects sensitivity, extracts date/time mentions line by line,
 * then picks the primary event and the entity status. Any sensitivity found earlier makes the
 * final entity status return early, ahead of the topic lookup.
 */
package app.intelligence

import app.messaging2.MessageStore
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.regex.Pattern

// Classifies a screenshot: joins the OCR text, assigns topic/action/app kind with the
// bundled linear heads, flags sensitive content, picks a primary event time from the
// recognized text and sets the entity-extraction status.
class ScreenshotClassifier(root: MessageStore, catalogs: PackCatalogs) {
    /**
     * Decoded model bundle; classify reads labels by head name, scores by sensitivity kind and
     * entityTypes by topic.
     */
    val models: ImageMetadata
    // Per-class weight vectors for dot-product scoring.
    val wordVectors: Map<String, List<FloatArray>>   // head name -> per-class weight vectors
    /**
     * classify compares each vector against a 1284-long input (768 image + 512 zero slots + 4 hint
     * counts) and skips any kind whose vector has a different length.
     */
    val entityVectors: Map<String, FloatArray>       // sensitivity kind -> weights

    init {
        // Parse failures are rethrown as DamagedItemException carrying the asset path, so callers
        // see one exception type for a broken bundle.
        val raw = root.readAssetBytes("resources/screenshot-flow-models.json")
        models = try {
            ValueCodec.JSON_FORMAT.decodeFromString(ImageMetadata.serializer(), String(raw, kotlin.text.Charsets.UTF_8))
        } catch (e: Exception) {
            throw DamagedItemException("resources/screenshot-flow-models.json: " + e.message)
        }
        // The prompt template is read but not used.
        root.readAssetBytes("resources/screenshot-entities-prompt.md").toString(Charsets.UTF_8)
        // Validate shape cheaply: every label head has aligned per-class vectors.
        for ((key, head) in models.labels) {
            // Each head needs one weight vector and one bias (tags) per class name, each vector
            // 1280 long to match the 768 features plus 512 padding slots built in classify;
            // otherwise sims indices would not line up with names.
            if (head.ages.size != head.names.size || head.tags.size != head.names.size ||
                head.ages.any { it.size != 1280 }) {
                throw DamagedItemException("screenshot-flow-models.json head " + key)
            }
        }
        // Conversion to FloatArray happens once here, so classify's dot products work on floats
        // without per-call conversion.
        wordVectors = models.labels.mapValues { (_, head) ->
            head.ages.map { v -> FloatArray(v.size) { i -> v[i].toFloat() } }
        }
        entityVectors = models.scores.mapValues { (_, score) ->
            FloatArray(score.weights.size) { i -> score.weights[i].toFloat() }
        }
        run {
            val t = models.geo.tokens
            FloatArray(t.size) { i -> t[i].toFloat() }
        }
    }

    // Cleans OCR lines, scores every classification head on the image features,
    // extracts date/time mentions to choose the primary event, and sets the entity status.
    // Image features of any length other than 768 are treated as absent.
    fun classify(
        lines: List<RecognizedLine>,
        imageFeatures: FloatArray,
        now: Instant,
        tz: ZoneId
    ): ScreenshotAnalysis {
        val features = imageFeatures
        // Only exactly 768 features enable the model heads; a 512-long array, for example, leaves
        // topic/action/app kind at their defaults and sensitivity to the text detector alone.
        val hasImage = features.size == 768
        // Fixed defaults; any field a later step does not set keeps these values.
        val analysis = ScreenshotAnalysis(
            "screenshot-flow-v2", "other", "other", "none", emptyMap(), emptyList(),
            null, "unknown", null, "deferred", "", ""
        )

        // 1. Clean OCR: drop status-bar noise and low-confidence lines, then sort into reading order.
        val cleaned = lines
            .filterNot { it.box.height / 2 + it.box.y < 0.07 && STATUS_BAR.matcher(it.text).find() }
            .filter { it.confidence >= 0.3 }
        // Surviving lines have confidence at least 0.3 and are not status-bar text whose box
        // centre (y + height/2) lies above 0.07: a "12:45" line at y 0.02, height 0.03 (centre
        // 0.035) is dropped, the same text lower down is kept. Sorting top-to-bottom, then
        // left-to-right, sets the order of candidates and so which event wins.
        val cleanedLines = cleaned.toMutableList().also { list ->
            list.sortWith(compareBy<RecognizedLine>({ it.box.y }, { it.box.x }))
        }
        // Empty when no line survives cleaning.
        val text = cleanedLines.joinToString("\n") { it.text }
        analysis.ocrText = text

        // 2. Annotated text: tag each line by its height relative to the tallest line.
        val maxHeight = cleanedLines.maxOfOrNull { it.box.height }
        // Every line equal to the tallest height is a title, so ties all get TITLE: heights 0.05,
        // 0.05, 0.03 give two TITLE lines and one BODY.
        analysis.annotatedText = if (maxHeight == null || maxHeight <= 0.0) ""
            else cleanedLines.joinToString("\n") { line ->
                if (line.box.height >= maxHeight) "[TITLE] ${line.text}" else "[BODY] ${line.text}"
            }

        // 3. Linear classification heads over the image features followed by 512 zero slots,
        //    softmax-normalized; topic, action and app_kind take the top class.
        val modelInput = (if (hasImage) features else FloatArray(768)) + FloatArray(512)
        // modelInput always holds 1280 entries, the vector length init enforces for label heads.
        if (hasImage) {
            // Writes go to a copy, assigned back only after all heads have been scored.
            val conf = LinkedHashMap(analysis.confidence)
            for ((headName, head) in models.labels) {
                val classNames = head.names
                // Each class score starts at its bias from tags before the dot product is added.
                val sims = FloatArray(head.tags.size) { head.tags[it].toFloat() }
                for ((j, prompt) in wordVectors.getValue(headName).withIndex()) {
                    var dot = 0f
                    // The minOf bound keeps the loop inside both arrays; init already makes both
                    // 1280 long.
                    for (i in 0 until minOf(prompt.size, modelInput.size)) dot = prompt[i] * modelInput[i] + dot
                    sims[j] = sims[j] + dot
                }
                val scores = run {
                    // Softmax subtracts the maximum first so the largest exponent is exp(0) = 1:
                    // sims [2, 1] give exps [1, 0.368] and scores [0.731, 0.269]. An empty sims
                    // array yields empty scores and leaves the head unresolved.
                    val mx = sims.maxOrNull() ?: return@run FloatArray(0)
                    val exps = FloatArray(sims.size) { kotlin.math.exp(sims[it] - mx) }
                    val sum = exps.sum()
                    FloatArray(exps.size) { exps[it] / sum }
                }
                // Of equal maxima, maxByOrNull keeps the first index.
                val argmax = scores.indices.maxByOrNull { scores[it] }
                if (argmax != null) {
                    // Confidence is recorded for every head, but only topic, action and app_kind
                    // copy the class name into the analysis.
                    conf[headName] = scores[argmax]
                    when (headName) {
                        "topic" -> analysis.topic = classNames[argmax]
                        "action" -> analysis.action = classNames[argmax]
                        "app_kind" -> analysis.appKind = classNames[argmax]
                    }
                }
            }
            analysis.confidence = conf
        }

        // 4. Sensitivity: entity hits from the text plus linear heads over the model input
        //    and log-scaled hint counts.
        run {
            // Text-detector hits are always kept, with or without image features.
            val hits = SensitiveContentDetector.assess(text).map { it.rawValue }
            val toMutableList = hits.toMutableList()
            if (hasImage) {
                val emails = ScreenshotClassifier.Companion.emailPattern.matcher(text).let {
                    var count = 0
                    while (it.find()) count++
                    count
                }
                // Only the third slot is filled; ln(1 + count) maps 0 emails to 0 and 3 emails to
                // ln 4 ≈ 1.386.
                val counts = intArrayOf(0, 0, emails, 0)
                val features = FloatArray(4) { i -> kotlin.math.ln(1.0 + counts[i]).toFloat() }
                // 1280 model inputs plus 4 hint features give 1284 entries.
                val sensitivity = modelInput + features
                for ((kind, score) in models.scores) {
                    val weights = entityVectors.getValue(kind)
                    if (weights.size != sensitivity.size) continue
                    var z = 0f
                    for (i in 0 until minOf(weights.size, sensitivity.size)) z += weights[i] * sensitivity[i]
                    // The threshold is inclusive, so a zero sum with a zero bias still flags the
                    // kind.
                    if (z + score.bias >= 0f) toMutableList += kind
                }
            }
            // distinct keeps first occurrences, so text hits stay ahead of model-detected kinds.
            analysis.sensitivity = toMutableList.distinct().toMutableList()
        }

        // 5. Find date/time mentions per line, resolve them in the caller's zone and keep
        //    those with a date-like label within about three years of now.
        val zone = tz
        // Filled across all lines in reading order; step 6 relies on that order.
        val candidates = ArrayList<TimedFlag>()
        for ((lineIndex, line) in cleanedLines.withIndex()) {
            val lineText = line.text
            val found = ArrayList<ParsedToken>()
            // Every pattern runs over the whole line and appends to found; the stable sort below
            // orders tokens by start, and tokens with equal starts keep this pattern order.
            DateParsing.findMatches(lineText, found, DateParsing.isoDatePattern, DateParsing::parseIsoDate)
            DateParsing.findMatches(lineText, found, DateParsing.numericDatePattern, DateParsing::parseNumericDate)
            DateParsing.findMatches(lineText, found, DateParsing.kanjiDatePattern, DateParsing::parseKanjiDate)
            DateParsing.findMatches(lineText, found, DateParsing.monthFirstDatePattern, DateParsing::parseMonthFirstDate)
            DateParsing.findMatches(lineText, found, DateParsing.dayFirstDatePattern, DateParsing::parseDayFirstDate)
            DateParsing.findMatches(lineText, found, DateParsing.compactDatePattern, DateParsing::parseCompactDate)
            DateParsing.findMatches(lineText, found, DateParsing.slashMonthDayPattern, DateParsing::parseSlashMonthDay)
            DateParsing.findMatches(lineText, found, DateParsing.relativeDayPattern, DateParsing::parseRelativeDay)
            DateParsing.findMatches(lineText, found, DateParsing.thisPartOfDayPattern, DateParsing::parseThisPartOfDay)
            DateParsing.findMatches(lineText, found, DateParsing.inDaysPattern, DateParsing::parseInDays)
            DateParsing.findMatches(lineText, found, DateParsing.weekdayPattern, DateParsing::parseWeekday)
            DateParsing.findMatches(lineText, found, DateParsing.timePattern, DateParsing::parseTime)
            DateParsing.findMatches(lineText, found, DateParsing.dottedTimePattern, DateParsing::parseDottedTime)
            DateParsing.findMatches(lineText, found, DateParsing.hourMeridiemPattern, DateParsing::parseHourMeridiem)
            DateParsing.findMatches(lineText, found, DateParsing.noonPattern, DateParsing::parseNoon)
            DateParsing.findMatches(lineText, found, DateParsing.atHourPattern, DateParsing::parseAtHour)
            DateParsing.findMatches(lineText, found, DateParsing.rangeStartHourPattern, DateParsing::parseRangeStartHour)
            DateParsing.findMatches(lineText, found, DateParsing.rangeEndHourPattern, DateParsing::parseRangeEndHour)
            DateParsing.findMatches(lineText, found, DateParsing.hourRangePattern, DateParsing::parseHourRange)
            val sorted = found.sortedWith(compareBy { it.start })

            // Merge two tokens of the same kind joined by a range separator into one range token.
            val merged = ArrayList<ParsedToken>()
            // Merges only adjacent pairs: the gap must be a range separator, or an "and" with a
            // "between" match earlier in the line. After a merge both tokens are skipped, so a
            // third token never joins the same range.
            var index = 0
            while (index < sorted.size) {
                val current = sorted[index]
                val next = sorted.getOrNull(index + 1)
                if (next != null) {
                    val between = lineText.substring(current.end, next.start)
                    val range: ParsedToken? = run {
                        if (!DateParsing.rangeSeparatorPattern.matcher(between).matches()) {
                            if (!DateParsing.andPattern.matcher(between).matches()) return@run null
                            if (!DateParsing.betweenPattern.matcher(lineText.substring(0, current.start)).find()) return@run null
                        }
                        if (current is ParsedTime && next is ParsedTime) {
                            var hour = current.hour
                            if (!current.hasMeridiem) {
                                // A first time without am/pm takes its half of the day from the
                                // second token through adjustHourForContext.
                                hour = DateParsing.adjustHourForContext(hour, current.minute, current.is24Hour, next)
                            }
                            ParsedTime(current.start, next.end, hour, current.minute, true)
                        } else if (current is ParsedDate && next is ParsedDate && !current.isRange &&
                            !next.isRange && current.hour == null && next.hour == null) {
                            var year = current.year
                            if (year == null) {
                                // A missing first year is borrowed from the second date, one less
                                // when the range crosses a year end: a December-to-January range
                                // with year Y on the end gives the start year Y-1.
                                val nextYear = next.year
                                year = if (nextYear != null) {
                                    if (current.month > next.month) nextYear - 1 else nextYear
                                } else null
                            }
                            // The merged token spans both texts but keeps only the first date's
                            // year, month and day.
                            ParsedDate(current.start, next.end, year, current.month, current.day, null, 0, true)
                        } else if (current is ParsedWeekday && next is ParsedWeekday &&
                            current.partOfDay == null && next.partOfDay == null) {
                            ParsedWeekday(current.start, next.end, current.day, true)
                        } else {
                            null
                        }
                    }
                    if (range != null) {
                        merged += range
                        index += 2
                        continue
                    }
                }
                merged += current
                index++
            }

            // Local "now" in the caller's zone anchors all relative and yearless dates.
            val nowLocal = now.atZone(zone).toLocalDateTime()
            val today = nowLocal.toLocalDate()
            // Months before this pivot without a year fall into the next year.
            val yearPivot = today.withDayOfMonth(1).minusMonths(2L)
            val labels = ArrayList<TimedLabel>()
            index = 0
            while (index < merged.size) {
                // Group adjacent tokens (date + time, weekday + time, ...) into one mention.
                val group = arrayListOf(merged[index])
                index++
                while (index < merged.size) {
                    // A token joins the group only across pure whitespace and never after or as a
                    // group-closing weekday or a date range. A time joins only if the group has no
                    // time yet; a non-time token joins only if the group has no day, except a date
                    // right after a weekday.
                    val gap = lineText.substring(merged[index - 1].end, merged[index].start)
                    if (!DateParsing.blankPattern.matcher(gap).matches()) break
                    val token = merged[index]
                    if (group.any { it is ParsedWeekday && it.closesGroup }) break
                    if (token is ParsedWeekday && token.closesGroup) break
                    val isDate = token is ParsedDate
                    if (token is ParsedDate && token.isRange) break
                    val groupHasTime = group.any { it is ParsedTime || it is ParsedDate && it.hour != null }
                    val groupHasDay = group.any { it !is ParsedTime }
                    if (if (token is ParsedTime) groupHasTime else groupHasDay && (group.last() !is ParsedWeekday || !isDate)) break
                    group += token
                    index++
                }

                val time = group.filterIsInstance<ParsedTime>().firstOrNull()
                val date = group.filterIsInstance<ParsedDate>().firstOrNull()
                val relative = group.filterIsInstance<ParsedRelativeDay>().firstOrNull()
                val weekday = group.filterIsInstance<ParsedWeekday>().firstOrNull()
                val hasDay = date != null || relative != null || weekday != null
                // Drops a time that needs a date but has none, and a non-standalone weekday with
                // no date, relative day or time.
                if ((time == null || !time.requiresDate || hasDay) &&
                    (date != null || relative != null || weekday == null || weekday.standalone || time != null)) {
                    var day: LocalDate = when {
                        date != null -> {
                            val year = date.year
                                ?: if (date.month >= yearPivot.monthValue) yearPivot.year else yearPivot.year + 1
                            // Building from day 1 and adding days lets an overlong day roll
                            // forward instead of failing: February 30 in a non-leap year becomes
                            // March 2.
                            LocalDate.of(year, date.month, 1).plusDays(date.day - 1L)
                        }
                        relative != null -> today.plusDays(relative.dayOffset.toLong())
                        // next() is strictly after today, so naming today's weekday resolves one
                        // week ahead.
                        weekday != null -> today.with(TemporalAdjusters.next(weekday.day))
                        else -> today
                    }
                    // Without any explicit hour the mention defaults to noon.
                    var timeOfDay: LocalTime = when {
                        date?.hour != null -> LocalTime.of(date.hour!!, date.minute)
                        relative?.hour != null -> LocalTime.of(relative.hour!!, 0)
                        weekday?.partOfDay != null -> LocalTime.of(DateParsing.partOfDayHour(null, weekday.partOfDay) ?: 12, 0)
                        else -> LocalTime.NOON
                    }
                    // An explicit time overrides the hour above, except on a date range.
                    if (time != null && (date == null || !date.isRange)) {
                        val word = relative?.word
                        val partOfDay = relative?.partOfDay ?: weekday?.partOfDay
                        var hour = time.hour
                        // Without am/pm, infer the half of the day from the surrounding words.
                        val (resolvedHour, nextDay) = if (!time.hasMeridiem && !time.is24Hour) {
                            when {
                                word == "tonight" -> if (hour == 12) Pair(0, true) else {
                                    if (hour < 12) hour += 12
                                    Pair(hour, false)
                                }
                                partOfDay == "night" -> if (hour == 12) Pair(0, true) else {
                                    if (hour in 6..11) hour += 12
                                    Pair(hour, false)
                                }
                                partOfDay == "morning" -> Pair(hour, false)
                                partOfDay != "afternoon" && partOfDay != "evening" -> {
                                    if (hasDay) {
                                        if (hour in 1..7) hour += 12
                                    } else {
                                        if (hour in 1..9) hour += 12
                                    }
                                    Pair(hour, false)
                                }
                                else -> {
                                    if (hour in 1..11) hour += 12
                                    Pair(hour, false)
                                }
                            }
                        } else {
                            Pair(hour, false)
                        }
                        timeOfDay = LocalTime.of(resolvedHour, time.minute)
                        if (nextDay) {
                            day = day.plusDays(1L)
                        }
                    }
                    var dateTime = LocalDateTime.of(day, timeOfDay)
                    var start = group.first().start
                    val end = group.last().end
                    // A qualifier word just before the mention widens the label to include it; a
                    // range keyword moves the time back one hour when no day is named, to today at
                    // noon when there is no time, and to now otherwise.
                    val qualifier = DateParsing.rangeStartWordPattern.matcher(lineText.substring(0, start))
                    if (qualifier.find()) {
                        start = qualifier.start(1)
                        // Lowercasing with Locale.ROOT keeps the keyword lookup independent of the
                        // device language.
                        if (DateParsing.rangeKeywords.contains(with(DateParsing) { qualifier.requireGroup(1) }.lowercase(Locale.ROOT))) {
                            dateTime = if (!hasDay) {
                                dateTime.minusHours(1L)
                            } else if (time == null) {
                                LocalDateTime.of(today, LocalTime.NOON)
                            } else {
                                nowLocal
                            }
                        }
                    }
                    labels += TimedLabel(lineText.substring(start, end), dateTime.atZone(zone).toInstant())
                }
            }
            for (label in labels) {
                // Keeps only labels with a date-like part (a word of three or more letters, a
                // numeric date, four digits, 月/日, today, tomorrow, tonight), so a bare "5:30" is
                // dropped while "Friday 5:30" is kept.
                val hasDate = datePattern.matcher(label.label).find()
                val seconds = (label.timestamp.toEpochMilli() - now.toEpochMilli()) / 1000.0
                // 9.4608E07 seconds is 3 × 365 × 86,400, the window either side of now.
                if (hasDate && !(Math.abs(seconds) >= 9.4608E07)) {
                    // hasTime comes from matching the label text, not from the token kinds.
                    candidates += TimedFlag(label.timestamp, timePattern.matcher(label.label).find(), lineIndex)
                }
            }
        }

        // 6. The first candidate with a time of day wins, else the first candidate.
        val primary = candidates.firstOrNull { it.hasTime } ?: candidates.firstOrNull()
        // A dated mention with a clock time on a later line beats a date-only mention on an
        // earlier line.
        if (primary != null) {
            analysis.eventTime = DateTimes.formatDateTime(primary.timestamp, tz)
            val primaryDay = DateTimes.formatDate(primary.timestamp, tz)
            val nowDay = DateTimes.formatDate(now, tz)
            // The relation compares the formatted day strings with < and >, so it follows their
            // string order.
            analysis.temporalRelation = if (primaryDay < nowDay) "past" else if (primaryDay > nowDay) "future" else "present"
        }

        // Sensitive screenshots stop here, before the topic lookup.
        if (analysis.sensitivity.isNotEmpty()) {
            analysis.entityStatus = "skipped: sensitive screenshot"
            return analysis
        }
        // A topic missing from entityTypes counts the same as an empty list.
        val entityTypes = models.entityTypes[analysis.topic]
        if ((entityTypes ?: emptyList()).isEmpty()) {
            analysis.entityStatus = "no entity types for topic"
            return analysis
        }
        analysis.entityStatus = "deferred"
        return analysis
    }

    /**
     * Patterns are compiled once and shared by all instances; each use makes its own Matcher.
     */
    companion object {
        // Status-bar text such as clock, battery, signal and network labels.
        @JvmField
        val STATUS_BAR: Pattern = Pattern.compile("^(\\d{1,2}[:.]\\d{2}(\\s?[AP]M)?|\\d{1,3}\\s?%|[45]G|5GE|5G\\+|LTE|Wi-?Fi|VPN|[•.·]{2,}|No Service|SOS)$", Pattern.CASE_INSENSITIVE)

        @JvmField
        val datePattern: Pattern = Pattern.compile("[A-Za-z]{3,}|\\d{1,4}[/.-]\\d{1,2}|\\d{4}|月|日|tomorrow|today|tonight", Pattern.CASE_INSENSITIVE)

        /**
         * Decides hasTime for a label: matches forms like 7:30, 7.30 or 7 pm.
         */
        @JvmField
        val timePattern: Pattern = Pattern.compile("\\d{1,2}[:.]\\d{2}|\\d{1,2}\\s?[ap]m", Pattern.CASE_INSENSITIVE)

        /**
         * CASE_INSENSITIVE lets the A-Z classes match lowercase addresses; matches are counted
         * only when image features are present.
         */
        @JvmField
        val emailPattern: Pattern = Pattern.compile("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}", Pattern.CASE_INSENSITIVE)

        init {
            // Compiled at load time; the result is not kept.
            Pattern.compile("^[\\w-]+(\\.[\\w-]+)+(/\\S*)?$")
        }
    }
}
