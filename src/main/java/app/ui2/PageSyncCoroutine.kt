/*
 * Runs one suspending block whose behaviour is picked by kind, which each constructor fixes: the
 * MainViewModel one sets 0, the lambda one sets 1, and the general one takes kind directly. The
 * same six fields take a different meaning in each mode, so invoke casts them by kind, and a kind
 * that does not match the stored values fails on a cast. Modes 0 to 2 update state and return
 * Unit, while any other kind launches two child coroutines in the given scope and returns the
 * second launch's Job.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.motion.MotionTask
import app.scroll.ScrollTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PageSyncCoroutine(
    val kind: Int,
    val owner: Any?,
    val source: Any?,
    val label: Any?,
    val receiver: Any?,
    val target: Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Mode 0, where the parameter order differs from the field order: target is the Int counter
     * and receiver is the String state.
     */
    constructor(
        owner: MainViewModel,
        label: String,
        source: ChatViewModel,
        target: p1.t0_2<Int>,
        receiver: p1.t0_2<String>
    ) : this(0, owner, source, label, receiver, target)

    /**
     * Mode 1: current becomes owner, other becomes source, onChanged is kept as receiver, and
     * target keeps the value seen on the last run.
     */
    constructor(
        current: () -> String?,
        other: () -> String?,
        label: String,
        onChanged: () -> Unit,
        target: p1.t0_2<String?>
    ) : this(1, current, other, label, onChanged, target)

    /**
     * Leaves owner null, so it only fits mode 2 and the launching branch; modes 0 and 1 would fail
     * on the null owner.
     */
    constructor(label: Any?, source: Any?, target: Any?, receiver: Any?, kind: Int) :
        this(kind, null, source, label, receiver, target)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val counter = target as p1.t0_2<Int>
                // Acts only when the current account's name equals label; a null account never
                // matches, because label is cast to a non-null String.
                val account = ((owner as MainViewModel).appState.state.value as AppState).account
                if (account?.name == label as String) {
                    val count = (source as ChatViewModel).count()
                    val current = ChatScreenKt.toInt(counter)
                    // Clears the text and bumps the counter only when count() is non-null and
                    // equals the counter as converted by ChatScreenKt.toInt. For example, count 3
                    // and counter 3 give empty text and counter 4, so a rerun with count still 3
                    // does nothing.
                    if (count != null && count == current) {
                        (receiver as p1.t0_2<String>).value = ""
                        counter.value = counter.value + 1
                    }
                }
                Unit
            }
            1 -> {
                val s1 = (owner as () -> String?).invoke()
                val lastState = target as p1.t0_2<String?>
                // A null previous value also triggers the callback, so the first run always
                // notifies. For example, previous "a", s1 "a" and s2 equal to label produce no
                // call.
                val previous = lastState.value
                val s2 = (source as () -> String?).invoke()
                val expected = label as String
                // Notify when the current value or the other source no longer matches
                if (previous == null || previous != s1 || s2 != expected) {
                    (receiver as () -> Unit).invoke()
                }
                // Stored after the check, so the next run compares against this run's value even
                // when no notification fired.
                lastState.value = s1
                Unit
            }
            2 -> {
                val countState = source as p1.z0_2
                val seenState = target as p1.z0_2
                // Acts only when the count has grown past the last handled value, and records the
                // new count first, so a repeat with the same count is skipped.
                if (countState.f() > seenState.f()) {
                    seenState.h(countState.f())
                    val focusRequester = receiver as i2.t
                    // runCatching drops any exception thrown by i2.t.a, so the keyboard step below
                    // still runs.
                    runCatching { i2.t.a(focusRequester) }
                    // label may be null in this mode; b() is called only on a non-null value after
                    // casting it to e3.p1_2.
                    val keyboard = label as e3.p2_2?
                    if (keyboard != null) {
                        (keyboard as e3.p1_2).b()
                    }
                }
                Unit
            }
            else -> {
                val view = label as v0.f_2
                // The two launches do not wait for each other, and the Job of the second becomes
                // the block's result.
                scope.launch(block = MotionTask(view, source as d3.h1_2, target as d3.g0_2, null, 21))
                scope.launch(block = ScrollTask(view, receiver as ScrollRequest, null, 28))
            }
        }
    }
}
