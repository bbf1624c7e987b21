package app.ui2

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LifecycleOwner
import app.work.ActionFunction
import app.compose.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import app.effects.ClockEffect
import app.flow.ChatMaterialTheme
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatTypography
import androidx.compose.foundation.BackgroundKt as Backgrounds
import androidx.compose.foundation.layout.BoxKt as ChatPadding
import androidx.compose.foundation.layout.SizeKt as ChatRowSpacing
import androidx.compose.foundation.layout.PaddingKt as ChatSpacer
import androidx.lifecycle.compose.LocalLifecycleOwnerKt as LifecycleLocals
import app.model2.ConversationRows
import app.model2.OutgoingMessage
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier as Modifier2
import app.modifier.ModifierMaterializer
import app.modifier.ModifierRoot
import app.node.NodeSetters
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt as AndroidLocals
import app.semantics.Semantics
import app.shape.Shapes
import androidx.compose.ui.text.style.TextAlign as TextAlign2
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The list starts on Monday because it is indexed by DayOfWeek.value - 1, and java.time numbers
 * Monday 1 and Sunday 7.
 */
val weekdayNames = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

fun renderLabel(label: String, modifier: Modifier2, composer: Composer, changed: Int) {
    composer.startRestartGroup(1952429934)
    // 18 is 0x12, meaning label unchanged (2) and modifier unchanged (16). Any other pattern
    // recomposes.
    val composableChanged = changed or (if (composer.changed(label)) 4 else 2) or (if (composer.changed(modifier)) 32 else 16)
    if (composer.shouldExecute(composableChanged and 1, (composableChanged and 0x13) != 18)) {
        val fillModifier = ChatRowSpacing.fill(modifier, 1.0F)
        val topPadding = 4f
        val paddingModifier = ChatSpacer.padding(fillModifier, 0.0F, topPadding, 0.0F, 0.0F, 13)
        val layout = ChatPadding.column(Alignment.TopStart, false)
        val keyHash = composer.compositeKeyHash.hashCode()
        val localMap = composer.currentCompositionLocalMap
        val materialized = ModifierMaterializer.materialize(paddingModifier, composer)
        val factory = NodeSetters.constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        ComposeUtils.set(NodeSetters.setMeasurePolicy, layout, composer)
        ComposeUtils.set(NodeSetters.setCompositionLocals, localMap, composer)
        ComposeUtils.setCompositeKeyHash(composer, keyHash, NodeSetters.setCompositeKeyHash)
        ComposeUtils.initNode(composer, NodeSetters.deactivationCheck)
        ComposeUtils.set(NodeSetters.setModifier, materialized, composer)
        // The chip is the palette's label background in a pill shape, padded 12 horizontally and 4
        // vertically, inside a full-width box with 4 of top padding.
        val background = (composer.consume(ThemeColors.localPalette) as AppPalette).labelBackground
        val shape = Shapes.pill
        val chipModifier = ChatSpacer.paddingSymmetric(Backgrounds.background(ModifierRoot, background, shape), 12f, topPadding)
        // This block has no keys, so it is created on first composition and reused afterwards.
        var semanticsBlock = composer.rememberedValue()
        if (semanticsBlock === ComposerEmpty.value) {
            semanticsBlock = SemanticsLambda(8)
            composer.updateRememberedValue(semanticsBlock)
        }
        @Suppress("UNCHECKED_CAST")
        val labelModifier = Semantics.semantics(chipModifier, false, semanticsBlock as (Any?) -> Unit)
        val color = ThemeColors.mutedTextColor(composer)
        val captionStyle = (composer.consume(ChatMaterialTheme.typographyLocal) as ChatTypography).caption
        ChatText.render(label, labelModifier, color, 0L, null, null, 0L, TextAlign2(3), 0L, 0, false, 1, 0, captionStyle,
            composer, composableChanged and 0xe, 24576, 113656)
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    // The scope is null when nothing can restart this body. Otherwise it reruns the label with the
    // same arguments and the original changed flags.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = LabelRecompose(changed, 0, modifier, label)
    }
}

/**
 * lastTime advances only on labeled entries. Messages arriving every two minutes on one day are
 * therefore labeled at 0, 6 and 12 minutes.
 */
fun formatRelativeTimes(rows: List<Pair<String, String?>>, context: ChatTimeContext): Map<String, String> = buildMap {
    var lastTime: ZonedDateTime? = null
    for (item in rows) {
        val id = item.first
        val timestamp = item.second ?: continue
        // An unparseable timestamp yields no label. An earlier timestamp on the same day gives a
        // negative duration, which is below 300, so it is also skipped.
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
            // The 12-hour clock shows midnight and noon as 12: (0+11)%12+1 = 12, and (13+11)%12+1
            // = 1.
            val formattedHour = ((currentTime.hour + 11) % 12) + 1
            val amPm = if (currentTime.hour < 12) "AM" else "PM"
            "$formattedHour:$minutes $amPm"
        }
        // A dayDiff of zero or less, meaning today or a future day, shows only the time. 1 adds
        // "Yesterday" and 2 to 6 add the weekday. Older dates add month/day in the same year and
        // month/day/year otherwise, with no zero padding.
        val dayDiff = todayDate.toEpochDay() - messageDate.toEpochDay()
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
        // A repeated id overwrites its earlier label.
        put(id, timeStr)
        lastTime = currentTime
    }
}

/**
 * Order matters to formatRelativeTimes, which compares each entry with the last labeled one:
 * listed rows first, then local outgoing rows, then held rows.
 */
fun combineRows(rows: ConversationRows): List<Pair<String, String?>> {
    val firstList = rows.listed.map { row -> Pair(row.id, row.createdAt) }
    val localList = rows.local.map { row -> Pair(outgoingKey(row), row.createdAt) }
    val combinedList = firstList + localList
    val heldList = rows.held.map { row -> Pair(row.id, row.createdAt) }
    return combinedList + heldList
}

/**
 * Local rows are keyed by delivery id under the "outgoing:" prefix.
 */
fun outgoingKey(row: OutgoingMessage): String = "outgoing:" + row.delivery.id

fun findScrollTarget(
    previousIds: List<String>,
    ids: List<String>,
    keyOffsets: ArrayList<Pair<Any?, Int>>,
    viewportHeight: Int,
    keyHeights: ActionFunction,
): ChatDayScrollAnchor? {
    // Returns null when there was no previous list. It also returns null when the old first item
    // is missing from the new list or is still first.
    val firstItem = previousIds.firstOrNull() ?: return null
    // Only anchor when items were inserted before the previous first item
    if (ids.indexOf(firstItem) <= 0) return null
    val fullSet = previousIds.toHashSet()
    var targetPair: Pair<Any?, Int>? = null
    // Takes the first String key in keyOffsets that was already present before. Non-string keys
    // and new ids are passed over.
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
    if (newIndex < 0) return null
    val targetHeight = (keyHeights.invoke(targetId) as Number).toInt()
    // The offset is the target's negated offset minus its height; offset 120 and height 40 give
    // -160.
    return ChatDayScrollAnchor(newIndex + viewportHeight, -targetOffset - targetHeight)
}

/**
 * The two remembered slots are read in a fixed order. The context is rebuilt only when the Context
 * changes.
 */
fun rememberClockContext(composer: Composer): ChatTimeContext {
    val context = composer.consume(AndroidLocals.localContext) as Context
    val activeLifecycle = (composer.consume(LifecycleLocals.localLifecycleOwner) as LifecycleOwner).lifecycle
    val contextChanged = composer.changed(context)
    var remembered = composer.rememberedValue()
    val empty = ComposerEmpty.value
    if (contextChanged || remembered === empty) {
        val instant = Instant.now()
        val systemDefault = ZoneId.systemDefault()
        // Captures today's date in the system zone at this moment, together with the device's
        // 24-hour setting.
        val is24HourFormat = DateFormat.is24HourFormat(context)
        val date = instant.atZone(systemDefault).toLocalDate()
        val initial = ChatTimeContext(date, systemDefault, is24HourFormat)
        composer.updateRememberedValue(initial)
        remembered = initial
    }
    val newClockState = remembered as ChatTimeContext
    val shouldSync = composer.changedInstance(activeLifecycle) or composer.changedInstance(context)
    var newClockEffectValue = composer.rememberedValue()
    // The clock effect is recreated when the lifecycle or Context instance changes.
    if (shouldSync || newClockEffectValue === empty) {
        newClockEffectValue = ClockEffect(activeLifecycle, context, null, 2)
        composer.updateRememberedValue(newClockEffectValue)
    }
    @Suppress("UNCHECKED_CAST")
    return ComposeUtils.produceClock(newClockState, context, activeLifecycle,
        newClockEffectValue as Function2<Any?, Any?, Any?>, composer, 0).value as ChatTimeContext
}
