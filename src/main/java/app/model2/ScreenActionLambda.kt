/*
 * Packs a set of screen callbacks into one function object: each branch casts the five captured
 * slots to the types it needs, and the single argument is what the caller supplies, such as an old
 * UI state, an input request, a back-stack entry, a list scope, a scroll delta or a draw scope.
 * The secondary constructors place their arguments in the slots their branch later reads, so a
 * constructor and its branch must agree on slot order. Branch 0 returns a new state, branch 8 a
 * Boolean, branch 9 a dispose action, and the rest return Unit.
 */
package app.model2

import android.graphics.Paint
import android.os.Bundle
import androidx.compose.runtime.MutableState
import callbacks.StateCallback
import androidx.compose.runtime.internal.ComposableLambdaImpl as ComposableBlock
import androidx.activity.result.contract.ActivityResultContract as ResultContract
import effects.DisposeAction
import androidx.compose.ui.geometry.Rect as Bounds
import gestures.ActionRunner
import gestures.DeltaChecks
import gestures.DragDelta
import gestures.ScrollDragNode
import gestures.ScrollLogic
import graphics.PaintBrush
import graphics.Paints
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.round
import launch.LauncherHolder
import listitems.IndexedKey
import androidx.compose.foundation.lazy.LazyListScope as ItemListScope
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardController
import androidx.compose.ui.platform.CompositionLocalsKt as LocalKeys
import navhost.BackStackHost
import androidx.navigation.NavBackStackEntry as BackStackEntry
import nodes.ContentScope
import nodes.currentValueOf
import androidx.activity.result.ActivityResultRegistry as ResultRegistry
import rows.ItemRowContent
import textfield.CursorState
import textfield.InputAdapter
import textfield.InputRequest
import textinput.InputOptions
import androidx.compose.ui.text.input.OffsetMapping as PositionMapping
import textinput.TextValue
import textlayout.CursorDefaults
import textlayout.LayoutHolder
import ui.EntryContentType
import ui.EntryKey
import ui.EntryRow
import ui.KeySelector
import ui.ListContentType
import ui.ListSingletons
import ui.onItemSelected
import app.core.MainViewModel

/**
 * Several small callbacks sharing one class; [code] selects which body [invoke] runs
 * on the captured values.
 */
@Suppress("UNCHECKED_CAST")
public class ScreenActionLambda(
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
    @JvmField public val third: Any?,
    @JvmField public val fourth: Any?,
    @JvmField public val fifth: Any?,
    @JvmField public val code: Int
) : (Any?) -> Any? {

    /**
     * Takes the fourth value before the third in its parameter list and passes them on in slot
     * order, so callers list fourth ahead of third.
     */
    public constructor(
        first: Any?,
        second: String?,
        fourth: Any?,
        third: String?,
        fifth: Any?,
        code: Int
    ) : this(first, second, third, fourth, fifth, code)

    /**
     * Fills slots for branch 7: recent goes to first, selectedId to second, results to third,
     * query to fourth and onSelect to fifth.
     */
    public constructor(
        onSelect: (String) -> Unit,
        selectedId: String,
        recent: List<Any?>,
        results: List<Any?>,
        query: MutableState<String>
    ) : this(recent, selectedId, results, query, onSelect, 7)

    /**
     * Fills slots for branch 9, placing the key in second and the registry in third, which is the
     * order branch 9 casts them back in.
     */
    public constructor(
        holder: LauncherHolder,
        registry: ResultRegistry,
        key: String,
        contract: ResultContract,
        onResult: MutableState<Any?>
    ) : this(holder, key, registry, contract, onResult, 9)

    override fun invoke(arg: Any?): Any? {
        return when (code) {
            // Builds the next chat state from the old one: chat and participants always come from
            // source, and only replyEnded depends on the status of the message with messageId,
            // which is null when no message has that id.
            0 -> {
                val features = first as ChatFeatures
                val messageId = second as String
                val preferences = fourth as ChatPreferences
                val draftId = third as String
                val source = fifth as ChatSource
                val old = arg as ChatUiState
                val status = old.messages.firstOrNull { it.id == messageId }?.status
                // A reply that is still waiting keeps its status tracked, unless it was cancelled.
                val reply = if (features.replyStatusEnabled && WAIT_STATUSES.contains(status) && status != "cancelled") {
                    // The reply records whether its status is failed and whether draftId is among
                    // the pinned ids in preferences.
                    ReplyState(messageId, status == "failed", preferences.pinnedIds.contains(draftId))
                } else {
                    old.replyEnded
                }
                old.copy(chat = source.chat, participants = source.participants, replyEnded = reply)
            }
            // Copies the captured value, options, action runner and change callback into the
            // request, then the style, layout state and keyboard from the adapter's node; without
            // a node those last three are null.
            1 -> {
                val value = first as TextValue
                val adapter = second as InputAdapter
                val options = third as InputOptions
                val actionRunner = fourth as ActionRunner
                val onValueChange = fifth as (TextValue) -> Unit
                val request = arg as InputRequest
                val node = adapter.node
                request.value = value
                request.options = options
                request.actionRunner = actionRunner
                request.onValueChange = onValueChange
                request.textStyle = node?.textStyle
                request.layoutState = node?.layoutState
                request.keyboard = if (node != null) {
                    currentValueOf(node, LocalKeys.softwareKeyboard) as KeyboardController?
                } else {
                    null
                }
                Unit
            }
            // Handles one back-stack entry: marks that navigation happened, gathers the entries to
            // restore with it and hands them to the host.
            2 -> {
                val navigated = first as Ref.BooleanRef
                val entries = second as ArrayList<BackStackEntry>
                val lastIndex = third as Ref.IntRef
                val host = fourth as BackStackHost
                val args = fifth as Bundle?
                val entry = arg as BackStackEntry
                navigated.element = true
                val index = entries.indexOf(entry)
                // Entries up to the navigated one are restored together with it.
                val restored: List<BackStackEntry> = if (index != -1) {
                    val end = index + 1
                    // Example: with entries A, B, C, D, lastIndex 1 and entry C, index is 2, end
                    // is 3, the slice is B and C, and lastIndex moves to 3 so the next slice
                    // starts after C; subList needs lastIndex.element no greater than end.
                    val slice = entries.subList(lastIndex.element, end)
                    lastIndex.element = end
                    slice
                } else {
                    // An entry missing from the list restores nothing and leaves lastIndex
                    // unchanged.
                    emptyList()
                }
                host.addEntry(entry.destination, args, entry, restored)
                Unit
            }
            3 -> {
                val viewModel = first as MainViewModel
                val conversationId = second as String
                val navigate = third as (String) -> Unit
                val selection = fourth as MutableState<Any?>
                val dismiss = fifth as () -> Unit
                val id = arg as String
                onItemSelected(viewModel, conversationId, navigate, selection, dismiss, id)
                Unit
            }
            4 -> {
                val viewModel = first as MainViewModel
                val conversationId = second as String
                val navigate = third as (String) -> Unit
                val gadgetOptions = fourth as MutableState<Any?>
                val errorMessage = fifth as MutableState<String?>
                val choice = arg as LiveChoice
                // The active conversation is read from the store's state when the callback runs,
                // not when it was created.
                val active = viewModel.store.state.value.activeConversation
                // Only the conversation that is still shown reacts to the choice.
                if (active?.id() == conversationId) {
                    // GoLive opens the live route for its gadget, PickGadget publishes the gadgets
                    // to choose from, and the two named failures set their message; any other
                    // choice clears the message to null.
                    if (choice is GoLive) {
                        navigateToRoute("gadget-live/", choice.gadget.id, navigate)
                    } else if (choice is PickGadget) {
                        gadgetOptions.value = choice.gadgets
                    } else {
                        errorMessage.value = if (choice == NoPairedGadgets) {
                            "Pair a gadget to go Live with it."
                        } else if (choice == NoOnlineGadgets) {
                            "None of your gadgets is online."
                        } else {
                            null
                        }
                    }
                }
                Unit
            }
            // Rebuilds the member list from the checkbox state and sends it in one settings
            // update; ownId must be non-null or the !! throws.
            5 -> {
                val viewModel = first as MainViewModel
                val ownId = second as String?
                val selected = fourth as List<String>
                val toggledId = third as String
                val note = fifth as MutableState<String?>
                val checked = arg as Boolean
                note.value = "also"
                // ownId always leads. Example: ownId me, selected a and b, c checked gives me, a,
                // b, c; a unchecked gives me, b, since minus drops only the first a.
                val ids = listOf(ownId!!) + (if (checked) selected + toggledId else selected - toggledId)
                viewModel.updateSettings(SettingsUpdate(memberIds = ids))
                Unit
            }
            // Registers one list row per item, with keys and content types computed from the same
            // items list that the row content reads.
            6 -> {
                val items = first as ArrayList<Any?>
                val selectedId = second as String
                val secondaryId = third as String
                val onDismiss = fourth as () -> Unit
                val onSelect = fifth as (String) -> Unit
                val scope = arg as ItemListScope
                val keySelector = KeySelector(20)
                val count = items.size
                val key = IndexedKey(14, keySelector, items)
                val contentType = ListContentType(4, items)
                val row = ItemRowContent(items, selectedId, secondaryId, onDismiss, onSelect, 1)
                scope.items(count, key, contentType, ComposableBlock(row, true, 802480018))
                Unit
            }
            7 -> {
                val recent = first as List<Any?>
                val results = third as List<Any?>
                val query = fourth as MutableState<String>
                val selectedId = second as String
                val onSelect = fifth as (String) -> Unit
                val scope = arg as ItemListScope
                // Without a query the recent entries come first, followed by a divider.
                if (query.value.isBlank()) {
                    val recentKeySelector = EntryKey(23)
                    val recentCount = recent.size
                    val recentKey = IndexedKey(20, recentKeySelector, recent)
                    val recentContentType = EntryContentType(recent, 13)
                    val recentRow = EntryRow(recent, selectedId, onSelect, 1)
                    scope.items(recentCount, recentKey, recentContentType, ComposableBlock(recentRow, true, 802480018))
                    scope.item(key = "divider", content = ListSingletons.dividerItem)
                }
                // Results are always listed, after the recent block when the query is blank.
                val resultKeySelector = EntryKey(24)
                val resultCount = results.size
                val resultKey = IndexedKey(21, resultKeySelector, results)
                val resultContentType = EntryContentType(results, 14)
                val resultRow = EntryRow(results, selectedId, onSelect, 2)
                scope.items(resultCount, resultKey, resultContentType, ComposableBlock(resultRow, true, 802480018))
                // An empty result list adds a single item keyed empty after the zero result rows.
                if (results.isEmpty()) {
                    scope.item(key = "empty", content = ListSingletons.emptyItem)
                }
                Unit
            }
            // Takes at most one queued drag event and returns true only when one was taken; with
            // none queued, none of the refs change.
            8 -> {
                val node = first as ScrollDragNode
                val pending = second as Ref.ObjectRef<DragDelta>
                val consumed = third as Ref.FloatRef
                val logic = fourth as ScrollLogic
                val differs = fifth as Ref.BooleanRef
                val delta = arg as Float
                // Takes the next queued delta, if any, and folds it into the pending one.
                val next = ScrollDragNode.nextEvent(node.events)
                if (next != null) {
                    node.onEvent(next)
                    val merged = pending.element.merge(next)
                    pending.element = merged
                    // The merged offset becomes the consumed amount, reversed by the scroll logic
                    // when needed.
                    consumed.element = logic.reverseIfNeeded(logic.toFloat(merged.offset))
                    // differs is set when the consumed amount and the incoming delta are not equal
                    // by DeltaChecks.isZero.
                    differs.element = !DeltaChecks.isZero(consumed.element - delta)
                }
                next != null
            }
            // Registers a launcher under key with a callback that writes into onResult, stores it
            // in the holder and returns a DisposeAction for that holder.
            9 -> {
                val holder = first as LauncherHolder
                val registry = third as ResultRegistry
                val key = second as String
                val contract = fourth as ResultContract
                val onResult = fifth as MutableState<Any?>
                holder.launcher = registry.register(key, contract, StateCallback(onResult, 4))
                DisposeAction(holder, 17)
            }
            else -> {
                val cursorState = first as CursorState
                val mapping = second as PositionMapping
                val value = third as TextValue
                val layoutHolder = fourth as LayoutHolder
                val brush = fifth as PaintBrush
                val scope = arg as ContentScope
                // Content is drawn first so the cursor line lands on top of it; a fully
                // transparent cursor then draws nothing.
                scope.drawContent()
                val drawScope = scope.drawScope
                val alpha = cursorState.cursorAlpha.currentValue()
                if (alpha != 0f) {
                    // The cursor position is the high 32 bits of selection, mapped to a display
                    // offset.
                    val offset = mapping.toDisplayOffset((value.selection shr 32).toInt())
                    val layout = layoutHolder.layoutResult()
                    val rect = if (layout != null) {
                        layout.paragraph.cursorRect(offset)
                    } else {
                        // With no layout yet the cursor rect is all zeros.
                        Bounds(0f, 0f, 0f, 0f)
                    }
                    // Thickness is floored to whole pixels with a minimum of one: 2.6 px gives 2,
                    // 0.4 px gives 0 and then 1.
                    var thickness = floor(scope.toPx(CursorDefaults.thickness))
                    if (thickness < 1f) {
                        thickness = 1f
                    }
                    val half = thickness / 2
                    var x = rect.left + half
                    // maxX is the float in the high 32 bits of the draw size minus half the
                    // thickness, so the line stays inside the right edge.
                    val maxX = Float.fromBits((drawScope.size() shr 32).toInt()) - half
                    if (x > maxX) {
                        x = maxX
                    }
                    // Example: size 100, thickness 2 and rect.left 150 give x 151, then 99 after
                    // the right clamp; the left clamp runs last, so x is never below half.
                    if (x < half) {
                        x = half
                    }
                    // Odd widths sit on a half pixel so the line covers whole pixels.
                    val centerX = if (thickness.toInt() % 2 == 1) {
                        // Example: thickness 1 and x 10.3 give 10.5, while thickness 2 takes the
                        // round branch and gives 10.
                        floor(x) + 0.5f
                    } else {
                        round(x)
                    }
                    // Start and end pack the x float bits in the high 32 bits and the y bits in
                    // the low 32; the 0xffffffffL mask stops a negative y, whose bits read as a
                    // negative Int, from sign-extending over x.
                    val start = (centerX.toRawBits().toLong() shl 32) or (rect.top.toRawBits().toLong() and 0xffffffffL)
                    val end = (centerX.toRawBits().toLong() shl 32) or (rect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = drawScope.drawParams.canvas
                    // The stroke paint is created once and cached on the draw scope, then reused
                    // on later draws.
                    var paint = drawScope.strokePaint
                    if (paint == null) {
                        paint = Paints.create()
                        paint.setStyle(1)
                        drawScope.strokePaint = paint
                    }
                    val nativePaint = paint.nativePaint as Paint
                    brush.applyTo(alpha, drawScope.size(), paint)
                    // Each property below is written only when it differs from the wanted value,
                    // so a reused paint is not reconfigured needlessly.
                    if (paint.colorFilter != null) {
                        paint.setColorFilter(null)
                    }
                    if (paint.blendMode != 3) {
                        paint.setBlendMode(3)
                    }
                    if (nativePaint.strokeWidth != thickness) {
                        paint.setStrokeWidth(thickness)
                    }
                    if (nativePaint.strokeMiter != 4f) {
                        nativePaint.strokeMiter = 4f
                    }
                    if (paint.strokeCap() != 0) {
                        paint.setStrokeCap(0)
                    }
                    if (paint.strokeJoin() != 0) {
                        paint.setStrokeJoin(0)
                    }
                    if (paint.pathEffect != null) {
                        paint.setPathEffect(null)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.setFilterQuality(1)
                    }
                    canvas.drawLine(start, end, paint)
                }
                Unit
            }
        }
    }
}
