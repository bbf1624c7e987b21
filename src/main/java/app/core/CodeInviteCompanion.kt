/*
 * Runs several flow-collector behaviours from one class: caseIndex picks what emit does, and
 * owner, arg and extra hold that case's captured values, whose types differ per case. The
 * secondary constructors build cases 6 and 7, and the primary constructor builds the rest. Cases 4
 * to 6 keep state between emissions in Ref holders, so any instances sharing a holder also share
 * that state.
 */
package app.core

import androidx.compose.runtime.MutableState
import app.chat.ChatState
import app.data.loadSnapshot
import app.flow.LatestCancellationException
import app.list.ListOption
import app.model2.OutboxEntry
import app.options.LoadOptions
import app.source.DataSource
import app.ui2.ContextUtils
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Flow collector whose behaviour is selected by [caseIndex]. */
@Suppress("UNCHECKED_CAST")
class CodeInviteCompanion(val owner: Any?, val arg: Any?, val extra: Any?, val caseIndex: Int) :
FlowCollector<Any?> {

    /**
     * Case 6: owner is the flag that records a passed value, arg is the downstream and extra is
     * the drop predicate.
     */
    constructor(matched: Ref.BooleanRef, downstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Boolean) :
        this(matched, downstream, predicate, 6)

    /**
     * Case 7: owner is the emit context, arg is derived from it by uk.b_2.m, and extra forwards
     * each value to downstream.
     */
    constructor(downstream: FlowCollector<Any?>, emitContext: CoroutineContext) :
        this(emitContext, uk.b_2.m(emitContext), emitTo(downstream), 7)

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val entry = value as OutboxEntry
                val owner = owner as MainViewModel
                // Emits are dropped unless the captured account and upload key still match the
                // view model's current ones, so a late value cannot change the route after either
                // has changed.
                if ((owner.state.value as AppState).account?.storageKey == (arg as Account).storageKey
                    && owner.uploadKey == extra as String?
                ) {
                    owner.stateFlow.update { it.copy(route = entry) }
                }
            }

            1 -> {
                val enabled = value as Boolean
                val pair = arg as ChatState
                (owner as MutableState<Boolean>).value = if (enabled) ((extra as MutableState<*>).value as (Any?, Any?) -> Boolean)(
                    pair.repository.current(),
                    pair.state.value
                ) else false
            }

            2 -> {
                val option = value as ListOption
                // Lists with zero or one element ignore the selection entirely.
                if ((owner as MutableState<List<*>>).value.size > 1) {
                    (arg as MutableState<Boolean>).value = true
                    (extra as p1.y0_2).h(option.id)
                }
            }

            3 -> {
                // Any other string, including null, does nothing.
                if (value as String? == "familyLibrary") {
                    ContextUtils.loadFamily(
                        owner as ScopedRequest,
                        arg as MutableState<Any?>,
                        extra as MutableState<Any?>
                    )
                }
            }

            // Only one transform runs at a time, and each new value replaces the running one.
            4 -> {
                val job = owner as Ref.ObjectRef<Job?>
                val previous = job.element
                if (previous != null) {
                    // Cancel the previous run and wait for it before starting the next one
                    previous.cancel(LatestCancellationException())
                    // Joining before the launch keeps an old transform from overlapping the new
                    // one.
                    previous.join()
                }
                val scope = arg as CoroutineScope
                val transform = extra as suspend (Any?) -> Unit
                // UNDISPATCHED starts the transform in the caller's thread, where it runs until
                // its first suspension.
                job.element = scope.launch(start = CoroutineStart.UNDISPATCHED) { transform(value) }
            }

            5 -> {
                val ref = arg as Ref.ObjectRef<Any?>
                val call = owner as rk.g_2<Any?>
                val next = call.b.invoke(value)
                val previous = ref.element
                // Values pass only when their key differs from the stored one by equals, or when
                // the stored key is still sk.c_2.b. For example, keys a, a, b emit the first and
                // third values.
                if (previous === sk.c_2.b || previous != next) {
                    ref.element = next
                    (extra as FlowCollector<Any?>).emit(value)
                }
            }

            // Drops values while the predicate returns true. With predicate x < 3 and values 1, 2,
            // 5, 1, the output is 5, 1.
            6 -> {
                val downstream = arg as FlowCollector<Any?>
                val flag = owner as Ref.BooleanRef
                if (flag.element) {
                    downstream.emit(value)
                    return
                }
                if ((extra as suspend (Any?) -> Boolean)(value)) return
                // After the first value that fails the predicate, every later value passes through
                // untested.
                flag.element = true
                downstream.emit(value)
            }

            7 -> {
                val ctx = owner as CoroutineContext
                sk.c_2.b(ctx, value, arg, extra as suspend (Any?) -> Unit)
            }

            else -> {
                val downstream = owner as FlowCollector<Any?>
                // The incoming value is ignored, and each emission triggers a fresh load whose
                // result goes downstream.
                val loaded = loadSnapshot(arg as DataSource, true, extra as LoadOptions)
                downstream.emit(loaded)
            }
        }
    }

    private companion object {
        /** Suspend block that forwards each value to [downstream]. */
        fun emitTo(downstream: FlowCollector<Any?>): suspend (Any?) -> Unit = { downstream.emit(it) }
    }
}
