/*
 * A FlowCollector whose behaviour is chosen by kind: each branch casts the emitted value and the
 * four untyped slots to the types it captured. The counters and flags live in the Ref holders
 * passed in, so the code that created the collector can read them after each emit. Kind 2 turns
 * press, hover and focus interactions into three booleans. Kind 3 diffs versioned arrays into the
 * names that changed. Kind 4 replaces a child job on every value.
 */
package app.model2

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import app.photos.AiAccessLevel
import app.photos.PhotoProfileController
import app.photos.PhotoViewModel
import app.ui.ProfileRefreshTask
import app.ui.ProfileRestartTask
import app.photos.SearchStateHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// One collector class for several flows; [kind] selects how the captured values are read.
class BranchSyncTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {

    /**
     * Builds kind 2 with hoverCount in first, focusCount in second and pressCount in third, which
     * are the slots kind 2 reads them from, so reordering either side mixes up the counts.
     */
    constructor(
        pressCount: Ref.IntRef,
        hoverCount: Ref.IntRef,
        focusCount: Ref.IntRef,
        node: j0.i0_2,
    ) : this(hoverCount, focusCount, pressCount, node, 2)

    // Emits the names whose version changed since the last emission, or all names on the first one.
    suspend fun emitChangedNames(value: IntArray) {
        val keys = third as Array<String>
        val dataFlow = second as FlowCollector<Set<String>>
        val last = first as Ref.ObjectRef<IntArray?>
        val previous = last.element
        if (previous == null) {
            dataFlow.emit(keys.toSet())
        } else {
            val slots = fourth as IntArray
            val out = mutableListOf<String>()
            // Each key is compared only at its own slot index; e.g. keys [a, b], slots [0, 2],
            // previous [1, 5, 7] and value [1, 6, 8] match at 0 but differ at 2 (7 versus 8), so
            // only {b} is emitted and nothing is emitted if no slot differs.
            keys.forEachIndexed { i, key ->
                if (checkNotNull(last.element)[slots[i]] != value[slots[i]]) {
                    out += key
                }
            }
            if (out.isNotEmpty()) {
                dataFlow.emit(out.toSet())
            }
        }
        // The array is stored even when nothing was emitted, so the next comparison is against the
        // latest value.
        last.element = value
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val event = value as SessionEvent
                val ref = first as Ref.BooleanRef
                // The BooleanRef latches on the first Version event, so second is called only
                // while it is unset; every event, Version or not, then resets third to 0 and is
                // passed to fourth.
                if (!ref.element && event is Version) {
                    ref.element = true
                    (second as (Boolean) -> Unit)(true)
                }
                (third as Ref.IntRef).element = 0
                (fourth as suspend (SessionEvent) -> Unit)(event)
            }

            1 -> {
                value as Int
                if ((fourth as State<AiAccessLevel>).value.hasAccess()) {
                    (first as SearchStateHolder).reindex(second as PhotoViewModel)
                    val controller = third as PhotoProfileController
                    val refresh = ProfileRefreshTask(3, controller, null)
                    // Restarts only with a session; the old job and generation are read before
                    // controller.job is replaced, so the task gets the earlier job, not itself.
                    if (controller.session != null) {
                        val previous = controller.job
                        val generation = controller.generation
                        controller.job = controller.scope.launch(
                            block = ProfileRestartTask(previous, controller, generation, refresh, null, 0)
                        )
                    }
                }
            }

            2 -> {
                val event = value as Interaction
                val held = third as Ref.IntRef
                val slots = first as Ref.IntRef
                // The counters are not clamped and each counts as active while above zero: Press
                // then Hover Enter gives 1 and 1, and a later Release turns only nextData false.
                when (event) {
                    is PressInteraction.Press -> held.element += 1
                    is PressInteraction.Release -> held.element -= 1
                    is PressInteraction.Cancel -> held.element -= 1
                    is HoverInteraction.Enter -> slots.element += 1
                    is HoverInteraction.Exit -> slots.element -= 1
                    is FocusInteraction.Focus -> (second as Ref.IntRef).element += 1
                    is FocusInteraction.Unfocus -> (second as Ref.IntRef).element -= 1
                }
                val nextData = held.element > 0
                val nextToolSlots = slots.element > 0
                val nextWriteSlots = (second as Ref.IntRef).element > 0
                val dataFlow = fourth as j0.i0_2
                // E, F and G are written only when they differ, and the notification runs only if
                // at least one changed.
                var changed = false
                if (dataFlow.E != nextData) {
                    dataFlow.E = nextData; changed = true
                }
                if (dataFlow.F != nextToolSlots) {
                    dataFlow.F = nextToolSlots; changed = true
                }
                if (dataFlow.G != nextWriteSlots) {
                    dataFlow.G = nextWriteSlots; changed = true
                }
                if (changed) d3.l_2.k(dataFlow)
            }

            3 -> emitChangedNames(value as IntArray)
            4 -> {
                // The running job is cancelled and joined first, so it has finished before the
                // next one is launched.
                val active = first as Ref.ObjectRef<Job?>
                active.element?.let { job ->
                    job.cancel(sk.l_2("Child of the scoped flow was cancelled"))
                    job.join()
                }
                val scope = second as CoroutineScope
                // UNDISPATCHED runs the new coroutine on the caller's thread up to its first
                // suspension, and its Job is kept in first for the next value to cancel.
                active.element = scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = sk.i_2(third as sk.k_2, fourth as FlowCollector<*>, value, null)
                )
            }

            else -> {
                // The five-argument call runs only for a true value with the check on first
                // passing; otherwise the single-argument call runs.
                val episode = third as j1.n1_2
                val privacy = first as y0.r0_2
                if (value as Boolean && privacy.b()) y0.r_2.z(second as t3.x_2, privacy, episode.n(), fourth as t3.j_2, episode.b)
                else y0.r_2.q(privacy)
            }
        }
    }
}
