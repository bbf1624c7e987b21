/*
 * Supplies the time-related pieces of a conversation view: a rounded label chip, per-message time
 * labels, the ordered id and timestamp list those labels are built from, a scroll anchor for rows
 * inserted above, and a clock context kept current during composition. combineRows produces the
 * list that formatRelativeTimes walks. formatRelativeTimes takes today's date, zone and clock
 * style from the ChatTimeContext that rememberClockContext produces.
 */
package app.ui2

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as Modifier2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign as TextAlign2
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.effects.ClockEffect
import app.model2.ConversationRows
import app.model2.OutgoingMessage
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Indexed by DayOfWeek.value minus 1, so Monday (1) maps to the first entry and Sunday (7) to the
 * last.
 */
val weekdayNames = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

/**
 * Draws the label as single-line, centered, small muted text inside a fully rounded chip filled
 * with the card color. The chip sits at the start of a full-width box with 4 units of top padding.
 */
@Composable
fun renderLabel(label: String, modifier: Modifier2) {
    val topPadding = 4f
    Box(modifier.fillMaxWidth().padding(top = topPadding.dp), contentAlignment = Alignment.TopStart) {
        val background = AgentUiKt.LocalColors.current.card
        // 50 percent corners make the short sides fully round.
        val shape = RoundedCornerShape(50)
        val chipModifier = Modifier2.background(background, shape).padding(horizontal = 12.dp, vertical = topPadding.dp)
        // The compiled chip also carried a semantics block (SemanticsLambda kind 8) whose body no
        // file holds.
        val labelModifier = chipModifier
        val color = ChatTypography.mutedTextColor()
        val captionStyle = MaterialTheme.typography.labelSmall
        Text(label, labelModifier, color, textAlign = TextAlign2.Center, maxLines = 1, style = captionStyle)
    }
}

/**
 * Returns labels only for rows that get one. Rows without a timestamp, with an unparseable one, or
 * too close to the previous label are absent from the map.
 */
fun formatRelativeTimes(rows: List<Pair<String, String?>>, context: ChatTimeContext): Map<String, String> = buildMap {
    var lastTime: ZonedDateTime? = null
    for (item in rows) {
        val id = item.first
        val timestamp = item.second ?: continue
        // A parse failure becomes null, so the row is skipped rather than throwing.
        val currentTime = runCatching { Instant.parse(timestamp).atZone(context.zone) }.getOrNull()
        // Only label entries that are not within five minutes of the previous label on the same day
        if (currentTime == null || lastTime != null && currentTime.toLocalDate() == lastTime.toLocalDate() &&
            Duration.between(lastTime.toInstant(), currentTime.toInstant()).seconds < 300L
        ) {
            continue
        }
        val messageDate = currentTime.toLocalDate()
        val minutes = currentTime.minute.toString().padStart(2, '0')
        val hour24 = context.hour24
        val todayDate = context.date
        var timeStr = if (hour24) {
            currentTime.hour.toString().padStart(2, '0') + ":" + minutes
        } else {
            // 12-hour conversion: hour 0 gives 12 AM, hour 12 gives 12 PM, hour 13 gives 1 PM.
            val formattedHour = ((currentTime.hour + 11) % 12) + 1
            val amPm = if (currentTime.hour < 12) "AM" else "PM"
            "$formattedHour:$minutes $amPm"
        }
        // Dates are compared as local dates in the context zone; a zero or negative difference,
        // meaning today or later, keeps only the time.
        val dayDiff = todayDate.toEpochDay() - messageDate.toEpochDay()
        // A message two days back gets its weekday name, as in "Friday 9:05 PM". Seven or more
        // days back gets month/day, with the year added only when it differs from today's.
        if (dayDiff > 0L) {
            if (dayDiff == 1L) {
                timeStr = "Yesterday $timeStr"
            } else if (dayDiff < 7L) {
                val dayName = weekdayNames[messageDate.dayOfWeek.value - 1]
                timeStr = "$dayName $timeStr"
            } else if (messageDate.year == todayDate.year) {
                timeStr = "${messageDate.monthValue}/${messageDate.dayOfMonth} $timeStr"
            } else {
                timeStr = "${messageDate.monthValue}/${messageDate.dayOfMonth}/${messageDate.year} $timeStr"
            }
        }
        put(id, timeStr)
        // lastTime moves only when a label is emitted, so the window counts from the last labeled
        // entry. With labels at 10:00, none is given at 10:03 and one is given again at 10:06.
        lastTime = currentTime
    }
}

fun combineRows(rows: ConversationRows): List<Pair<String, String?>> {
    // The result lists listed rows, then local outgoing rows, then held rows. Each list must hold
    // the cast type, or the mapping throws.
    val firstList = rows.listed.map { row -> row as app.model2.ConversationMessage; Pair(row.id, row.createdAt) }
    // Local rows are keyed by outgoingKey instead of by a message id.
    val localList = rows.local.map { row -> row as OutgoingMessage; Pair(outgoingKey(row), row.createdAt) }
    val combinedList = firstList + localList
    val heldList = rows.held.map { row -> row as app.model2.ConversationMessage; Pair(row.id, row.createdAt) }
    return combinedList + heldList
}

/**
 * Builds the key from the delivery's client id behind the "outgoing:" prefix.
 */
fun outgoingKey(row: OutgoingMessage): String = "outgoing:" + row.delivery.clientId

fun findScrollTarget(
    previousIds: List<String>,
    ids: List<String>,
    keyOffsets: ArrayList<Pair<Any?, Int>>,
    viewportHeight: Int,
    keyHeights: (Any?) -> Any?,
): ChatDayScrollAnchor? {
    // With no previous rows there is nothing to anchor to.
    val firstItem = previousIds.firstOrNull() ?: return null
    // Only anchor when items were inserted before the previous first item
    if (ids.indexOf(firstItem) <= 0) return null
    // A hash set makes each membership check in the loop constant time.
    val fullSet = previousIds.toHashSet()
    var targetPair: Pair<Any?, Int>? = null
    // The first key, in keyOffsets order, that is a String and was present before becomes the
    // anchor; keys of other types are passed over.
    for (pair in keyOffsets) {
        val key = pair.first
        if (key is String && fullSet.contains(key)) {
            targetPair = pair
            break
        }
    }
    val foundTarget = targetPair ?: return null
    val targetOffset = foundTarget.second
    val targetId = foundTarget.first as String
    val newIndex = ids.indexOf(targetId)
    // The anchor row may be gone from the new list, in which case no anchor is returned.
    if (newIndex < 0) return null
    // keyHeights must return a Number for this id, or the cast throws.
    val targetHeight = (keyHeights.invoke(targetId) as Number).toInt()
    // An anchor at offset 120 with height 80 yields ChatDayScrollAnchor(newIndex, -200).
    return ChatDayScrollAnchor(newIndex, -targetOffset - targetHeight)
}

/**
 * Starts from a context captured from the current Android context: the current date in the system
 * zone and the device's 24-hour setting. ClockEffect then publishes new values through
 * produceState.
 */
@Composable
fun rememberClockContext(): ChatTimeContext {
    val context = LocalContext.current
    val activeLifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the context only, so this initial value is computed again only when the context
    // changes.
    val newClockState = remember(context) {
        val instant = Instant.now()
        val systemDefault = ZoneId.systemDefault()
        val is24HourFormat = DateFormat.is24HourFormat(context)
        val date = instant.atZone(systemDefault).toLocalDate()
        ChatTimeContext(date, systemDefault, is24HourFormat)
    }
    val newClockEffectValue = remember(activeLifecycle, context) { ClockEffect(activeLifecycle, context) }
    // produceState restarts the producer when the context or lifecycle changes. The returned value
    // is whatever the producer last set, or the initial context until then.
    return produceState(newClockState, context, activeLifecycle) { newClockEffectValue.run(this) }.value
}

/** Today's date, the zone it is taken in and whether the device shows a 24-hour clock. */
data class ChatTimeContext(val date: java.time.LocalDate, val zone: ZoneId, val hour24: Boolean)
