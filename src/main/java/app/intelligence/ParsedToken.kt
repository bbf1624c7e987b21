package app.intelligence

/** A date or time mention found in a line of text, spanning [start, end). */
abstract class ParsedToken {
    abstract val start: Int
    abstract val end: Int
}

/** A calendar date (year null when not written), with an optional time; isRange marks a merged "from–to" span. */
class ParsedDate(
    override val start: Int,
    override val end: Int,
    val year: Int?,
    val month: Int,
    val day: Int,
    val hour: Int?,
    val minute: Int,
    val isRange: Boolean,
) : ParsedToken()

/** A clock time, hour in 24-hour form when an am/pm marker was given. */
class ParsedTime(
    override val start: Int,
    override val end: Int,
    val hour: Int,
    val minute: Int,
    val hasMeridiem: Boolean,
    val is24Hour: Boolean = false,
    val requiresDate: Boolean = false,
) : ParsedToken() {
    val isPm: Boolean get() = hour >= 12
}

/** DateParsing's names for the same tokens. */
typealias TemporalMatch = ParsedToken
typealias DayMonthMatch = ParsedDate
typealias TimeMatch = ParsedTime

/** A weekday name ("Fri", "next Monday evening"); closesGroup marks a merged "Mon–Fri" range, which takes no date or time. */
class ParsedWeekday(
    override val start: Int,
    override val end: Int,
    val day: java.time.DayOfWeek,
    val closesGroup: Boolean,
    val partOfDay: String? = null,
    val standalone: Boolean = false,
) : ParsedToken()

/** A day named relative to today ("tomorrow", "tonight", "this evening", "in 3 days"), with its default hour if the words give one. */
class ParsedRelativeDay(
    override val start: Int,
    override val end: Int,
    val word: String,
    val dayOffset: Int,
    val partOfDay: String?,
    val hour: Int?,
) : ParsedToken()
