/*
 * Packs many small two-argument lambdas into one class: the constructor stores a receiver and a
 * case number, and invoke switches on that number, casts the receiver and both arguments to the
 * types that case expects, and runs its body. The cases fall into a few groups. Some are
 * composable bodies taking a Composer and changed flags; some are comparators over bounds,
 * interests or indexed arrays; some are snapshot-change observers feeding a recomposer or a data
 * source. The rest are small layout, picker, progress and coroutine-context callbacks. Instances
 * share no state, and each case reads or changes only its own receiver and arguments.
 */
package app.ui2

import android.content.Context
import android.graphics.RectF
import anchors.AnchorMap
import callbacks.PickerCallback
import channels.DataSource
import channels.SourceImpl
import collections.ObjectSet
import com.cyvidex.intelligence.CyviDexIndexingWorker
import androidx.compose.runtime.RecomposeScopeImplKt as ChangedFlags
import androidx.compose.runtime.Composer
import compose.CompositionLocalRef
import app.compose.RecomposeScopeImpl
import androidx.compose.runtime.Recomposer as RecomposerImpl
import androidx.compose.runtime.Recomposer.State as RecomposerState
import compose.Reusable
import kotlin.coroutines.CoroutineContext.Element as CoroutineElement
import androidx.compose.ui.geometry.Rect as Bounds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.BuildersKt as Coroutines
import kotlinx.coroutines.Job
import kotlinx.coroutines.Job.Key as JobKey
import coroutines.ParentHandles
import drag.ScopeHolder
import drag.SetPositionBlock
import app.util.ConfigurationException
import flow.CancellableFrame
import font.ColorValues
import kotlin.jvm.functions.Function2 as SuspendFunction2
import kotlin.jvm.functions.Function3 as SuspendFunction3
import androidx.compose.ui.unit.IntSize as IntSizeValue
import androidx.compose.ui.graphics.vector.ImageVector as ChatIconPainter
import androidx.compose.ui.layout.MeasureScope as LayoutScope
import app.intelligence.HistoryScope
import app.intelligence.Interest
import app.intelligence.MediaMetadataCache
import intelligence.TrackedState
import kotlin.jvm.internal.Ref.LongRef
import androidx.compose.foundation.layout.SizeKt as ChatRowSpacing
import androidx.compose.foundation.layout.ColumnScopeInstance as ColumnScope
import androidx.compose.material3.IconKt as ChatIconView
import app.flow.ChatMaterialTheme
import androidx.compose.material3.TextKt as ChatText
import app.flow.ChatThemeValues
import material.ContentRenderer
import material.SheetConfig
import androidx.compose.material3.SheetValue
import menu.Picker
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Density as DpConverter
import metrics.OffsetValue
import metrics.UIntValue
import app.model2.GadgetCommandInfo
import app.rewind.EchoRecordingState
import scopes.ScopeElement
import search.RectFilter
import selection.BoundsHolder
import selection.ComposableHolder
import selection.PhotoPickerLauncher
import selection.PickerLauncher
import selection.TimedChecks
import selection.TimedSource
import shapes.toBounds
import androidx.compose.runtime.snapshots.SnapshotIdSet
import snapshot.SnapshotValue
import kotlin.text.StringsKt as TextUtils2
import text.SelectionRange
import text.SelectionText
import androidx.compose.ui.text.TextStyle
import tracking.Observer
import androidx.compose.runtime.collection.ScatterSetWrapper
import ui.FillSize
import ui.OffsetMapper
import app.voiceinput.support.HelperUtils
import widgets.ActionHolder
import widgets.LayoutHolder
import widgets.Updater

// Two-argument callback whose behaviour is selected by [caseId].
class LambdaInvoker(
    val receiver: Any?,
    val caseId: Int,
) : SuspendFunction2<Any?, Any?, Any?> {

    /**
     * Accepts and drops the middle argument, so both constructors keep only receiver and caseId.
     */
    constructor(receiver: Any?, unused: Int, caseId: Int) : this(receiver, caseId)

    /**
     * The return type depends on the case: Unit for composable and observer cases, Int or Boolean
     * for comparators, a Pair for the anchor and delimiter cases, or null. A receiver or argument
     * of the wrong type for the chosen case fails its cast with ClassCastException.
     */
    override fun invoke(param1: Any?, param2: Any?): Any? {
        return when (this.caseId) {
            0 -> {
                val info = this.receiver as GadgetCommandInfo
                val composer = param1 as Composer
                val changed = param2 as Int
                // Runs the body only when the composer says this group must execute, judged from
                // the lowest changed bit and whether the low two bits equal 2. Otherwise
                // skipToGroupEnd keeps the composition's group structure in step with the skipped
                // body.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val gadget = info.name
                    val weight = ColorValues.standard
                    // Font size 13 and line height 18 go through the helper's packing into longs
                    // before being passed to Text.
                    val fontSize = HelperUtils.packIntToLong(13)
                    val lineHeight = HelperUtils.packIntToLong(18)
                    // Reads the chat theme from its composition local, so the row uses the theme's
                    // body style.
                    val appThemeValues = composer.consume(ChatMaterialTheme.local) as ChatThemeValues
                    ChatText.Text(
                        gadget,
                        ChatRowSpacing.sized(FillSize.instance, 1.0f),
                        0L,
                        fontSize,
                        null,
                        weight,
                        0L,
                        null,
                        lineHeight,
                        0,
                        true,
                        0,
                        0,
                        appThemeValues.bodyStyle,
                        composer,
                        24624,
                        3120,
                        120684,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                // Wraps a column-scoped content lambda so it can be called as a plain composable;
                // the column scope instance and changed flags 0 are supplied here.
                val content = this.receiver as SuspendFunction3<ColumnScope, Composer, Int, Any?>
                val composer = param1 as Composer
                val changed = param2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    content.invoke(ColumnScope.instance, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                val chunk = this.receiver as MessageChunk
                val composer = param1 as Composer
                val changed = param2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val path = chunk.text
                    val appThemeValues = composer.consume(ChatMaterialTheme.local) as ChatThemeValues
                    // Copies the theme's label style, with packed 28 in one argument and the other
                    // arguments left zero or null.
                    val style = TextStyle.copyOf(
                        appThemeValues.labelStyle,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        HelperUtils.packIntToLong(28),
                        null,
                        null,
                        16646143,
                    )
                    // Draws the chunk text in the subtext colour with the adjusted style; no
                    // modifier is passed.
                    ChatText.Text(
                        path,
                        null,
                        AgentUiKt.subtextColor(composer),
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        0,
                        0,
                        131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            3 -> {
                val composable = this.receiver as EchoRecordingState
                val composer = param1 as Composer
                val changed = param2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Icon and description both follow the pause state: a paused recording shows
                    // the resume icon with "Resume Rewind", and a running one shows pause.
                    ChatIconView.Icon(
                        if (composable.isPaused()) {
                            ChatIconDefaults.resumeIcon.value as ChatIconPainter
                        } else {
                            ChatIconDefaults.pauseIcon.value as ChatIconPainter
                        },
                        if (composable.isPaused()) {
                            "Resume Rewind"
                        } else {
                            "Pause Rewind"
                        },
                        ChatRowSpacing.padded(FillSize.instance, 18),
                        ChatColors.warning,
                        composer,
                        3456,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val keyboardMode = this.receiver as Boolean?
                val composer = param1 as Composer
                val changed = param2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Only an explicit true selects the keyboard icon; false and null both give
                    // the voice icon and "Use voice".
                    val intensity = if (keyboardMode == true) {
                        ChatIconDefaults.keyboardIcon.value as ChatIconPainter
                    } else {
                        ChatIconDefaults.voiceIcon.value as ChatIconPainter
                    }
                    val duration = if (keyboardMode == true) {
                        "Use keyboard"
                    } else {
                        "Use voice"
                    }
                    val ageBackoffFactor = ChatRowSpacing.padded(FillSize.instance, 20)
                    val colorMap = 0L
                    ChatIconView.Icon(intensity, duration, ageBackoffFactor, colorMap, composer, 384, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            5 -> {
                val sizeRef = this.receiver as LongRef
                val scope = param1 as LayoutScope
                val engagement = param2 as IntSizeValue

                // Resets the measure scope, then stores the measured size's packed long in the
                // shared ref, so the ref holder reads the latest size after each call.
                scope.reset()
                sizeRef.element = engagement.packed
                Unit
            }

            6 -> {
                val launcher = this.receiver as PickerLauncher
                val launchAction = param1 as Picker
                val value = param2 as Context

                // resolve may return null, and then both the selection text and the range handed
                // to the picker are null; the callback is built with case 7, the launcher and the
                // context.
                val selection = launcher.resolve()
                val uri = selection?.first as SelectionText?
                val imagePath = selection?.second as SelectionRange?

                PhotoPickerLauncher.pick(
                    launchAction,
                    value,
                    false,
                    uri,
                    imagePath,
                    launcher.theme,
                    PickerCallback(7, launcher, value),
                )
                Unit
            }

            7 -> {
                // Orders two selectables: side by side on one line by left edge, otherwise by top edge.
                val pivotOverlap = this.receiver as Bounds

                // Bounds of param1 feed start1 and end1, and bounds of param2 feed start2 and
                // end2, so center2 belongs to the first argument.
                val center2 = (param1 as BoundsHolder).bounds()
                val center1 = (param2 as BoundsHolder).bounds()

                // Offsets are packed floats: x in the high 32 bits, y in the low 32 bits.
                var start2 = 0L
                val start1: Long
                val end1: Long
                if (center2 != null) {
                    // Top-left is the holder's offset relative to the receiver bounds;
                    // bottom-right adds the packed size to each coordinate, width from its high
                    // half and height from its low half.
                    start1 = pivotOverlap.localOffset(center2, 0L)
                    val right = Float.fromBits((start1 shr 32).toInt()) + (center2.packedSize shr 32).toInt()
                    val bottom = Float.fromBits((start1 and 0xFFFFFFFFL).toInt()) + (center2.packedSize and 0xFFFFFFFFL).toInt()
                    end1 = (right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xFFFFFFFFL)
                } else {
                    // Missing bounds collapse to a zero-size rectangle at the origin; for the
                    // second holder, start2 simply keeps its initial 0L.
                    start1 = 0L
                    end1 = 0L
                }

                val end2: Long
                if (center1 != null) {
                    start2 = pivotOverlap.localOffset(center1, 0L)
                    val right = Float.fromBits((start2 shr 32).toInt()) + (center1.packedSize shr 32).toInt()
                    val bottom = Float.fromBits((start2 and 0xFFFFFFFFL).toInt()) + (center1.packedSize and 0xFFFFFFFFL).toInt()
                    end2 = (right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xFFFFFFFFL)
                } else {
                    end2 = 0L
                }

                val top1 = Float.fromBits((start1 and 0xFFFFFFFFL).toInt())
                val bottom1 = Float.fromBits((end1 and 0xFFFFFFFFL).toInt())
                val left1 = Float.fromBits((start1 shr 32).toInt())
                val right1 = Float.fromBits((end1 shr 32).toInt())
                val top2 = Float.fromBits((start2 and 0xFFFFFFFFL).toInt())
                val bottom2 = Float.fromBits((end2 and 0xFFFFFFFFL).toInt())
                val left2 = Float.fromBits((start2 shr 32).toInt())
                val right2 = Float.fromBits((end2 shr 32).toInt())

                val height1 = bottom1 - top1
                val width1 = right1 - left1
                val height2 = bottom2 - top2
                val width2 = right2 - left2

                // Overlaps are clamped at zero, so separated rectangles give 0 rather than a
                // negative span.
                val verticalOverlap = maxOf(0.0f, minOf(bottom1, bottom2) - maxOf(top1, top2))
                val horizontalOverlap = maxOf(0.0f, minOf(right1, right2) - maxOf(left1, left2))

                // Same line means one rectangle has at least half its height inside the other,
                // while neither has half its width overlapped. Example: A at (0,0) and B at
                // (150,5), both 100x20, overlap 15 vertically (over 10) and 0 horizontally. They
                // therefore compare by left edge, giving -1. Stacked rectangles fall through to
                // the top-edge comparison.
                if ((verticalOverlap >= height1 * 0.5f || verticalOverlap >= height2 * 0.5f) &&
                    horizontalOverlap < width1 * 0.5f && horizontalOverlap < width2 * 0.5f
                ) {
                    left1.compareTo(left2)
                } else {
                    top1.compareTo(top2)
                }
            }

            8 -> {
                val holder = this.receiver as ScopeHolder
                val x = param1 as Float
                val y = param2 as Float

                // Launches the position update in the holder's scope and returns true at once,
                // before the coroutine has run.
                Coroutines.launch(
                    holder.coroutineScope(),
                    block = SetPositionBlock(holder, x, y, null),
                )

                true
            }

            9 -> {
                val boolean = this.receiver as ContentRenderer
                val last = param1 as Composer

                // Renders with changed flags computed from 1 by the runtime helper; param2 is not
                // read.
                boolean.render(ChangedFlags.update(1), last)
                Unit
            }

            10 -> {
                val settings = SheetValue.PartiallyExpanded
                val sort = SheetValue.Expanded
                val preferences = this.receiver as SheetConfig
                val size = param1 as UIntValue
                val view = param2 as DpConverter

                // The converted packed value of param2 serves as the full height for every anchor
                // below.
                val shadowRadius = view.packed

                val screenHeight = DpConverter.toPx(shadowRadius)

                val rangeStop = LinkedHashMap<SheetValue, Float>()

                val hidden = SheetValue.Hidden
                // Hidden is always anchored at the full height, so the map is never empty.
                rangeStop[hidden] = screenHeight

                val halfOfHeight = screenHeight / 2

                // Only the low 32 bits of the packed size are read, as the content height.
                val children = (size.packed and 0xFFFFFFFFL).toInt().toFloat()
                // A half-height stop exists only when the content is taller than half the height
                // and the config does not skip the partial state.
                if (children > halfOfHeight) {
                    if (!preferences.skipPartiallyExpanded) {
                        rangeStop[settings] = screenHeight / 2f
                    }
                }

                val heightFactor = (size.packed and 0xFFFFFFFFL).toInt()
                // Zero content height leaves Expanded out. Example: height 1000 with content 800
                // gives Hidden 1000, PartiallyExpanded 500 and Expanded 200. Content 300 gives
                // Hidden 1000 and Expanded 700 with no partial stop, and content 1200 clamps
                // Expanded to 0.
                if (heightFactor != 0) {
                    val rangeAlignment = maxOf(0f, screenHeight - heightFactor)
                    rangeStop[sort] = rangeAlignment
                }

                val tabMap = AnchorMap(rangeStop)

                val value = preferences.anchoredState.currentValue.value as SheetValue

                // Maps the current value by ordinal to an anchor that exists. Ordinal 0 gives
                // Hidden, and 1 keeps Expanded when anchored, else Hidden. Ordinal 2 prefers
                // PartiallyExpanded, then Expanded, then Hidden, and any other ordinal throws.
                val rEnv = when (value.ordinal) {
                    0 -> {
                        hidden
                    }

                    1 -> {
                        if (rangeStop.containsKey(sort)) {
                            sort
                        } else {
                            hidden
                        }
                    }

                    2 -> {
                        if (rangeStop.containsKey(settings)) {
                            settings
                        } else {
                            if (rangeStop.containsKey(sort)) {
                                sort
                            } else {
                                hidden
                            }
                        }
                    }

                    else -> throw ConfigurationException()
                }
                // Returns the anchor map paired with the chosen value.
                Pair(tabMap, rEnv)
            }

            11 -> {
                val char = this.receiver as CharArray

                val raw = param1 as CharSequence
                val copyRight = param2 as Int
                // Finds the next delimiter at or after the start index in param2,
                // case-sensitively. A hit gives (index, 1), the 1 being the one-character
                // delimiter length, and no hit returns null. Example: "a,b" with ',' from 0 gives
                // (1, 1).
                val cat = TextUtils2.indexOfAny(raw, char, copyRight, false)
                if (cat < 0) return null
                Pair(cat, 1)
            }

            12 -> {
                val sizeRef = this.receiver as RectFilter
                param1 as RectF
                param2 as RectF

                // Mode 13 accepts pairs whose rectangles intersect; any other mode accepts the
                // first only when its centre lies inside the second.
                val sizeFraction = when (sizeRef.mode) {
                    13 -> param1.toBounds().intersects(param2.toBounds())
                    else -> param2.toBounds().contains(param1.toBounds().center())
                }
                sizeFraction
            }

            13 -> {
                val blindCount = this.receiver as OffsetMapper
                val insetValue = param1 as UIntValue
                param2 as Density
                // Computes from a zero start, the packed inset and the density, and wraps the
                // result as an offset value.
                OffsetValue(
                    blindCount.compute(0x0L, insetValue.packed, param2)
                )
            }

            14 -> {
                val pageOffset = this.receiver as TrackedState

                // One argument can match several type checks, so each test runs on its own, and
                // param1 is not read. A composition-local ref goes into the lazily created
                // observer set and is registered with the observers.
                if (param2 is CompositionLocalRef) {
                    val kPojo = param2
                    val event = pageOffset.observerSet as ObjectSet?
                    (if (event == null) {
                        ObjectSet().also { pageOffset.observerSet = it }
                    } else {
                        event
                    }).add(kPojo)
                    (pageOffset.observers as Observer).register(kPojo)
                }
                if (param2 is Reusable) {
                    pageOffset.handleReusable(param2)
                }
                // Recompose scopes are released whether or not an earlier check also matched.
                if (param2 is RecomposeScopeImpl) {
                    param2.release()
                }
                Unit
            }

            15 -> {
                val monoValue = this.receiver as RecomposerImpl
                val ms = param1 as Set<*>
                val destinationColor = param2 as SnapshotIdSet

                var continuation: Any? = null
                // The state check and the recording of invalidations happen under the recomposer
                // lock. Changes are recorded only while the state is at least Idle; below that
                // they are dropped.
                synchronized(monoValue.lock) {
                    if ((monoValue.state.value as RecomposerState) >= RecomposerState.Idle) {
                        val abs = monoValue.snapshotInvalidations
                        // For a scatter set the backing arrays are walked directly rather than
                        // through the wrapper's iterator.
                        if (ms is ScatterSetWrapper) {
                            val backing = ms.set
                            val elements = backing.elements
                            val metadata = backing.metadata
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // Each metadata long covers eight slots; a byte below 0x80 marks a full one.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for every group before the last, and 7 when i
                                        // equals lastIndex, because (0).inv() ushr 31 is 1; that
                                        // short group then ends the loop.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                // The slot index is group times eight plus position,
                                                // so group 2, position 3 reads element 19.
                                                val element = elements[(i shl 3) + j]
                                                // Snapshot values are recorded only when read with
                                                // flag 1; every other changed object is recorded.
                                                if (element !is SnapshotValue || element.isReadIn(1)) {
                                                    abs.insert(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in ms) {
                                if (element is SnapshotValue && !element.isReadIn(1)) {
                                    continue
                                }
                                abs.insert(element)
                            }
                        }
                        // deriveStateLocked may return a continuation to wake. It is resumed only
                        // after the synchronized block ends, so the resumed code does not run
                        // while the lock is held.
                        continuation = monoValue.deriveStateLocked()
                    }
                }
                (continuation as CancellableContinuation?)?.resume(Unit)
                Unit
            }

            16 -> {
                // Uses the same set traversal as the recomposer case, but stops at the first
                // qualifying element and emits the whole changed set once; param2 is not read.
                val intArray: DataSource = this.receiver as SourceImpl
                val set = param1 as Set<*>
                val sourceBlending = param2 as SnapshotIdSet

                if (set is ScatterSetWrapper) {
                    val backing = set.set
                    val elements = backing.elements
                    val metadata = backing.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            // Each metadata long covers eight slots; a byte below 0x80 marks a full one.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        // Here the read check uses flag 4; one snapshot value read
                                        // with it, or any non-snapshot object, is enough to emit.
                                        if (element !is SnapshotValue || element.isReadIn(4)) {
                                            intArray.emit(set)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    // Returning here keeps the generic path below from scanning and emitting
                    // again.
                    return Unit
                }
                // Other set types are scanned with any, which likewise stops at the first match.
                if (set.any { it !is SnapshotValue || it.isReadIn(4) }) {
                    intArray.emit(set)
                }
                Unit
            }

            17 -> {
                val cache = this.receiver as MediaMetadataCache
                val index = param1 as Int
                // Max progress is clamped to at least 1, so (5, 0) stores progress 5 of 1 rather
                // than a zero maximum.
                val intValue = maxOf(param2 as Int, 1)

                // The cache's source must be the indexing worker, or this cast throws.
                val workManager = cache.source as CyviDexIndexingWorker

                workManager.progress = index

                workManager.maxProgress = intValue

                // Both fields are set before the refresh, so it sees progress and maximum
                // together.
                CyviDexIndexingWorker.refreshProgress(workManager)
                Unit
            }

            18 -> {
                val bitmap = this.receiver as DoubleArray

                val bitmapWidth = param1 as Int
                val intValue = param2 as Int

                val objectRef = bitmap

                // Compares the array values at two indices and returns a Boolean: the higher value
                // comes first, and equal values give true only when the second index is larger.
                // Example: values [3, 5] with indices (0, 1) give false, and equal values with (0,
                // 1) give true.
                val canvas = objectRef[bitmapWidth]
                val equalsValue = objectRef[intValue]
                if (canvas == equalsValue) {
                    return intValue > bitmapWidth
                }
                canvas > equalsValue
            }

            19 -> {
                val receiver = this.receiver as HistoryScope

                val p1 = param1 as Interest
                val i = p1

                val p2 = param2 as Interest
                val j = p2

                // The lifetime scope ranks interests by lifetimeStrength, and any other scope
                // ranks them by strength.
                val lifetime = HistoryScope.lifetime
                val lifestyleScore =
                    if (receiver == lifetime) i.lifetimeStrength else i.strength
                val sexAppealScore =
                    if (receiver == lifetime) j.lifetimeStrength else j.strength
                // Stronger interests sort first, and equal scores fall back to ascending
                // activityID. Example: strengths 0.8 and 0.5 give 0.5 compared with 0.8, a
                // negative result, so 0.8 comes first.
                val selector = if (lifestyleScore == sexAppealScore) {
                    i.activityID.compareTo(j.activityID)
                } else {
                    sexAppealScore.compareTo(lifestyleScore)
                }
                return selector
            }

            20 -> {
                val objectRef = this.receiver as FloatArray

                param1 as Int
                param2 as Int

                var o1 = param1
                val areaWeight = param2

                // Uses the same descending comparison as the double array case, but ties favour
                // the smaller first index: equal values at (2, 5) give true and at (5, 2) give
                // false.
                val widthDimension = objectRef[o1]
                val heightDimension = objectRef[areaWeight]
                if (widthDimension == heightDimension) {
                    return o1 < areaWeight
                }
                return widthDimension > heightDimension
            }

            21 -> {
                val value2 = this.receiver as CancellableFrame
                val value = param1 as Int
                val element = param2 as CoroutineElement

                // Called once per element of the emitting context with a running count. MIN_VALUE
                // marks an element that differs from the collector's own context for the same key.
                val key = element.key

                val entry = value2.collectContext.get(key)
                if (key !== JobKey.instance) {
                    if (entry !== element) {
                        return Integer.MIN_VALUE
                    }
                    return value + 1
                }
                // For the Job key, the emitting job may be a scope coroutine nested inside the
                // collector's job, so parents are followed before the two are compared.
                val nullableJob = entry as Job?
                val identified = element as Job?
                var lifeSpan = identified
                // Walk up through scope coroutines until the collector's own job is reached.
                while (lifeSpan != null && lifeSpan !== nullableJob && lifeSpan is ScopeElement) {
                    // Parent links are read through the handle updater, and a missing handle ends
                    // the walk at null.
                    val guard = ParentHandles.updater.get(lifeSpan) as ChildHandle?
                    lifeSpan = guard?.parent
                }
                val lifecycle = lifeSpan
                // Null on both sides adds nothing to the count, while a matching non-null job adds
                // one.
                if (lifecycle === nullableJob) {
                    return if (nullableJob != null) value + 1 else value
                }
                // Any other job means the emission came from a different coroutine, so the check
                // throws with both jobs named.
                throw IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $lifecycle, expected child of $nullableJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        .toString())
            }

            22 -> {
                val grade = this.receiver as TimedSource
                val interval = param2 as Long
                // param1 is not read; the interval passes through only when the timed check
                // accepts it, otherwise the result is null.
                if (TimedChecks.isValid(grade, interval)) {
                    return interval
                }
                null
            }

            23 -> {
                val insetVal = this.receiver as ComposableHolder
                val composer = param1 as Composer

                // Renders the holder with flags from update(1); param2 is not read.
                Updater.render(insetVal, composer, ChangedFlags.update(1))
                Unit
            }

            24 -> {
                val overview = this.receiver as LayoutHolder
                param1 as LayoutScope
                val selectedOffset = param2 as IntSizeValue
                val fnk = overview
                val value = selectedOffset.packed

                // Stores the packed measured size on the holder; the layout scope is only
                // type-checked.
                fnk.setSize(value)
                Unit
            }

            else -> {
                // Every case number not handled above, including negatives and values above 24,
                // renders the action holder.
                val canvasPageActions = this.receiver as ActionHolder
                val fetchAllPages = param1 as Composer

                canvasPageActions.render(ChangedFlags.update(1), fetchAllPages)
                Unit
            }
        }
    }
}
