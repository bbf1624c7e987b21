/*
 * Each branch of invoke casts the stored values to the types it expects, so a value of the wrong
 * type for the chosen kind fails only when the callback runs. Most branches start a coroutine task
 * on a scope, update a state holder or forward to a stored callback, then return Unit. A few
 * return a computed value instead: formatted playback text, a section title, a packed position, a
 * Boolean, or whatever a delegated call returns. The three locals declared before the when hold
 * the results that kinds 13, 18, 21 and 23 return when nothing is found.
 */
package app.ui2

import android.content.Context
import android.view.View
import app.model.SavedLogin
import app.model.SectionIndex
import app.session.SessionViewModel
import app.tasks.ActivityTaskLambda
import app.tasks.SuspendTaskLambda
import app.viewmodel.EditorViewModel
import app.viewmodel.LoadingState
import app.core.MainViewModel
import app.viewmodel.PasswordViewModel
import app.viewmodel.SubscriptionInfo
import app.viewmodel.ViewModelTaskLambda
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Callback whose behaviour is chosen by [kind]; each kind reads its captured values
 * from [first] and [second].
 */
class ActionLambda5(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : () -> Any? {

    /**
     * Kind 24 stores its arguments swapped: first holds the scope and second the sheet state,
     * matching the order branch 24 reads them in.
     */
    constructor(sheetState: l1.q4_2, scope: CoroutineScope) : this(24, scope, sheetState)

    /**
     * Kind 22: second holds the suspend block that branch 22 starts right away on the scope.
     */
    constructor(scope: CoroutineScope, block: suspend () -> Unit) : this(22, scope, block)

    /**
     * Return types differ by kind: Unit for most, a String for 13, a nullable title for 18, true
     * for 24 and 28, j2.a_2 built from offset for 21 and 23, and b's result for 25.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Packed offset that stays unspecified unless a handle position is found
        var offset = 9205357640488583168L
        // text and title are returned as they stand when kinds 13 and 18 find nothing: an empty
        // string and null. position is the loop index for kind 18.
        var text = ""
        var position = 0
        var title: String? = null
        return when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val session = second as SessionViewModel
                // The returned Job is dropped, so nothing here can wait on or cancel the launched
                // task; kinds 1, 3 and 7 behave the same way.
                scope.launch(block = SuspendTaskLambda(session, null, 14) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val viewModel = second as MainViewModel
                scope.launch(block = ViewModelTaskLambda(8, viewModel, null) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            2 -> {
                val action = first as () -> Unit
                // Taps while the loading flag is set are ignored.
                if (!((second as p1.r2_2<*>).value as LoadingState).loading) {
                    action()
                }
                Unit
            }
            3 -> {
                val scope = first as CoroutineScope
                val editor = second as EditorViewModel
                scope.launch(block = SuspendTaskLambda(editor, null, 15) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            4 -> {
                val editor = first as EditorViewModel
                (second as p1.t0_2<String>).value = ""
                // The text state is emptied before close(true) runs, even if close then throws.
                editor.close(true)
                Unit
            }
            5 -> {
                val counter = first as p1.z0_2
                val otherCounter = second as p1.z0_2
                counter.h(counter.f() + 1)
                otherCounter.h(otherCounter.f() + 1)
                Unit
            }
            6 -> {
                val onMessage = first as ((String) -> Unit)?
                val login = second as SavedLogin
                // With no callback the login is ignored and no message is built.
                if (onMessage != null) {
                    val website = login.website
                    onMessage.invoke("I saved my login for " + website + ". Please sign in.")
                }
                Unit
            }
            7 -> {
                val scope = first as CoroutineScope
                val passwordModel = second as PasswordViewModel
                scope.launch(block = SuspendTaskLambda(passwordModel, null, 16) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            8 -> {
                val passwordModel = first as PasswordViewModel
                (second as p1.t0_2<String>).value = ""
                passwordModel.submit()
                Unit
            }
            9 -> {
                val context = first as Context
                val viewModel = second as MainViewModel
                // The purchase task starts only when an activity is found and both purchaseClient
                // and purchaseOffer are set; any missing piece makes the tap do nothing. It runs
                // on the view model's own scope, not on a captured one.
                val activity = findActivity(context)
                if (activity != null) {
                    val client = viewModel.purchaseClient
                    if (client != null) {
                        val offer = viewModel.purchaseOffer
                        if (offer != null) {
                            viewModel.scope.launch(
                                block = ActivityTaskLambda(client, offer, activity, null, 19)
                                    as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }
                Unit
            }
            // One address goes to a store equal to the fixed store string; every other store
            // value, including unknown ones, gets the second address.
            10 -> {
                (first as (String) -> Unit).invoke(
                    if ((second as SubscriptionInfo).store == "google")
                        "https://play.google.com/store/account/subscriptions?sku=com.example.pro.monthly&package=com.example.app"
                    else
                        "https://apps.apple.com/account/subscriptions"
                )
                Unit
            }
            11 -> {
                val holder = first as SelectionHolder
                // The selection is stored before the optional callback runs, so the callback sees
                // the new value.
                holder.selection = second as SelectionItem
                val onSelectionChanged = holder.onSelectionChanged
                if (onSelectionChanged != null) {
                    onSelectionChanged.invoke()
                }
                Unit
            }
            12 -> {
                val view: View = first as e3.m1_2
                val entry = second as AboutEntry
                val context = view.context
                openLink(context, entry.link)
                Unit
            }
            13 -> {
                val timeline = first as PlaybackTimeline
                val formatter = second as DateTimeFormatter
                val millis = timeline.position.f()
                // Long.MIN_VALUE leaves text empty. Otherwise 12,345 ms formats as 12,000 ms; the
                // division rounds toward zero, so −1,500 ms becomes −1,000 ms.
                if (millis != Long.MIN_VALUE) {
                    val step = 1000L
                    // Truncate to whole seconds before formatting
                    text = formatter.format(Instant.ofEpochMilli(millis / step * step))
                }
                text
            }
            14 -> {
                val pendingSeek = first as p1.t0_2<Float?>
                val timeline = second as PlaybackTimeline
                // toLong truncates, so 2500.9 seeks to 2500. The pending value is cleared even
                // when it was already null, so each call consumes at most one seek.
                val value = pendingSeek.value
                if (value != null) {
                    timeline.seekTo(value.toLong())
                }
                pendingSeek.value = null
                Unit
            }
            15 -> {
                (first as (NavItem) -> Unit).invoke(second as NavItem)
                Unit
            }
            16 -> {
                val launcher = first as m.i_2<Array<String>>
                (second as p1.t0_2<Boolean>).value = false
                // The flag is set to false before the call, and both location permissions are
                // requested together in one array.
                launcher.a(
                    arrayOf(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                    ),
                    null
                )
                Unit
            }
            17 -> {
                val action = first as () -> Unit
                runOnce(second as BooleanArray, action)
                Unit
            }
            18 -> {
                val index = first as SectionIndex
                val firstVisible = (second as s0.t).d.b.f()
                val starts = index.starts
                val sections = index.sections
                // Empty sections give a null title. With starts [0, 5, 12] and firstVisible 7, the
                // loop stops at 12 and picks section 1. When starts is empty or its first entry is
                // past firstVisible, current stays 0.
                if (!sections.isEmpty()) {
                    val length = starts.size
                    var current = 0
                    // Last section whose start is at or before the first visible item
                    while (position < length && starts[position] <= firstVisible) {
                        current = position++
                    }
                    title = sections[current].title
                }
                title
            }
            19 -> {
                val textState = first as j0.q_2
                val node = second as d3.j0_2
                textState.J = textState.E.a(node.a.c(), node.layoutDirection, node)
                Unit
            }
            20 -> {
                (first as kotlin.jvm.internal.x_2).a = d3.l_2.h(second as j0.p0_2, b3.g1_2.a)
                Unit
            }
            21 -> {
                val manager = first as j1.u0_2
                val size = ((second as p1.t0_2<*>).value as a4.l_2).a
                // With no selection, offset keeps its starting value.
                val selection = manager.f()
                if (selection != null) {
                    val handle = manager.e()
                    val mapped: Int
                    if (handle == null) {
                        mapped = -1
                    } else {
                        mapped = j1.v0_2.`$SwitchMap$y0$f0_2`[handle.ordinal]
                    }
                    // A null handle maps to −1 and keeps the starting offset. Mapping 1 reads
                    // selection.a and mapping 2 reads selection.b. Mapping 3 throws
                    // IllegalStateException, and any other value throws an.c_2.
                    if (mapped != -1) {
                        if (mapped != 1) {
                            if (mapped != 2) {
                                if (mapped != 3) {
                                    throw an.c_2()
                                }
                                throw IllegalStateException("SelectionContainer does not support cursor")
                            }
                            offset = j1.w0_2.s(manager, size, selection.b)
                        } else {
                            offset = j1.w0_2.s(manager, size, selection.a)
                        }
                    }
                }
                j2.a_2(offset)
            }
            22 -> {
                val scope = first as CoroutineScope
                val block = second as suspend () -> Unit
                val task = SuspendTaskLambda(block, null)
                // UNDISPATCHED runs the block on the calling thread right away until its first
                // suspension, instead of queueing it on the scope's dispatcher.
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = task as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            23 -> {
                val manager = first as j1.n1_2
                val size = ((second as p1.t0_2<*>).value as a4.l_2).a
                // This needs a drag position, non-empty text from m() and a handle; if any is
                // missing, offset keeps its starting value.
                val drag = manager.i()
                if (drag != null) {
                    val dragPosition = drag.a
                    val annotated = manager.m()
                    if (annotated != null && annotated.b.length != 0) {
                        val handle = manager.r.value as y0.f0_2?
                        val mapped: Int
                        if (handle == null) {
                            mapped = -1
                        } else {
                            mapped = j1.p1_2.`$SwitchMap$y0$f0_2`[handle.ordinal]
                        }
                        if (mapped != -1) {
                            val packed: Long
                            // Mappings 1 and 2 take the high 32 bits of manager.n().b and mapping
                            // 3 the low 32 bits. For 0x0000000500000009, the high half gives 5 and
                            // the low half gives 9.
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    throw an.c_2()
                                }
                                val range = manager.n().b
                                o3.o0_2.c
                                packed = range and 0xffffffffL
                            } else {
                                val range = manager.n().b
                                o3.o0_2.c
                                packed = range shr 32
                            }
                            val textOffset = packed.toInt()
                            val state = manager.d
                            if (state != null) {
                                val layout = state.d()
                                if (layout != null) {
                                    val sameState = manager.d
                                    if (sameState != null) {
                                        val visibleText = sameState.a.a
                                        if (visibleText != null) {
                                            val transformed = ua.t.q(manager.b.w(textOffset), 0, visibleText.b.length)
                                            // The high 32 bits of layout.d's result are read as
                                            // raw Float bits, not as an integer.
                                            val dragX = Float.fromBits((layout.d(dragPosition) shr 32).toInt())
                                            val result = layout.a
                                            val paragraph = result.b
                                            val line = paragraph.d(transformed)
                                            val lineLeft = result.g(line)
                                            val lineRight = result.h(line)
                                            // The test below halves the high 32 bits of size as an
                                            // Int: 200 or 201 both allow dragX to be at most 100
                                            // away from clampedX.
                                            val clampedX = ua.t.p(dragX, min(lineLeft, lineRight), max(lineLeft, lineRight))
                                            // Only report the handle while the drag stays within half the magnifier width
                                            if (a4.l_2.a(size, 0L)
                                                || !(abs(dragX - clampedX) > ((size shr 32).toInt() / 2).toFloat())) {
                                                // centerY lies halfway between paragraph.f(line) and
                                                // paragraph.b(line): 10 and 30 give (30 − 10) / 2 +
                                                // 10 = 20.
                                                val lineTop = paragraph.f(line)
                                                val centerY = (paragraph.b(line) - lineTop) / 2 + lineTop
                                                // clampedX goes in the high 32 bits and centerY in
                                                // the low 32 bits. The mask stops a negative
                                                // centerY's sign extension from overwriting the high
                                                // half.
                                                offset = (clampedX.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                j2.a_2(offset)
            }
            24 -> {
                val sheetState = second as l1.q4_2
                val scope = first as CoroutineScope
                // The launch happens only when d.d accepts PartiallyExpanded; true is returned
                // either way.
                if (sheetState.d.d.invoke(l1.r4_2.PartiallyExpanded) as Boolean) {
                    scope.launch(block = l1.k2_2(sheetState, null, 7) as suspend CoroutineScope.() -> Unit)
                }
                true
            }
            25 -> (first as lk.k_2).b(second as CharSequence)
            26 -> {
                (first as m.e_2).c = second as () -> Unit
                Unit
            }
            27 -> {
                (first as m.f_2).d = second as dk.e_2
                Unit
            }
            28 -> {
                val scope = first as CoroutineScope
                val state = second as l1.p6_2
                scope.launch(block = m1.r_2(state, null, 0) as suspend CoroutineScope.() -> Unit)
                // Returns true at once, without waiting for the launched task.
                true
            }
            else -> {
                // Every kind not listed above, negatives included, lands here: the callback runs
                // only when get() on guard.b returns 0.
                val guard = first as kg.g_2
                val callback = second as p1.o1_2
                if ((guard.b as x1.a_2).get() == 0) {
                    callback.invoke()
                }
                Unit
            }
        }
    }
}
