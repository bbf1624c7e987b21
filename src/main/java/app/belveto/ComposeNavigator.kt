/*
 * Drives composable navigation through the state returned by b(). For each entry that is not
 * already both transitioning and on the back stack, d adds the entry, and the previous entry when
 * there is one, to the transitions set and then hands it to state.f. e passes popping on to that
 * state, and g adds one entry to transitions before moving it to STARTED. The flag c ends false
 * after d and true after e.
 */
package app.belveto

import androidx.lifecycle.Lifecycle
import app.state.f0_2
import app.state.i0_2
import app.state.j0_2
import app.state.j_2
import app.support.b2_2

@i0_2("composable")
public class ComposeNavigator : j0_2<h_2>() {
    @JvmField
    public val c = p1.q_2.E(false)

    override fun a(): h_2 = h_2(this, c_2.a)

    override fun d(
        entries: List<j_2>,
        navOptions: f0_2?,
    ) {
        for (entry in entries) {
            val state = b()
            val backStack = state.e
            val transitions = state.c
            // An entry that is already transitioning and already on the back stack is skipped.
            if ((transitions.value as Iterable<*>).any { it === entry } &&
                (backStack.a.value as Iterable<*>).any { it === entry }
            ) {
                continue
            }
            // When k1 yields a previous entry, that entry is put through b2_2.K into transitions
            // before the new one.
            val previousEntry = qj.m_2.k1(backStack.a.value as List<*>) as j_2?
            if (previousEntry != null) {
                transitions.l(null, b2_2.K(transitions.value as Set<*>, previousEntry))
            }
            transitions.l(null, b2_2.K(transitions.value as Set<*>, entry))
            state.f(entry)
        }
        c.value = false
    }

    override fun e(
        popUpTo: j_2,
        savedState: Boolean,
    ) {
        b().e(popUpTo, savedState)
        c.value = true
    }

    public fun g(entry: j_2) {
        val state = b()
        val transitions = state.c
        transitions.l(null, b2_2.K(transitions.value as Set<*>, entry))
        val navState = state.h.b
        // transitions has already been updated when this check throws, so a rejected entry stays
        // in that set.
        if (!navState.f.contains(entry)) {
            throw IllegalStateException("Cannot transition entry that is not in the back stack")
        }
        entry.a(Lifecycle.State.STARTED)
    }
}
