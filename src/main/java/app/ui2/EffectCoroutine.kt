/*
 * Runs one of two suspending effects on a list state, picked by kind. With kind 0 it calls
 * r0.u_2.i on listState only when visible holds true. Any other kind hands an InteractionCollector
 * over visible to the list's interactions source.
 */
package app.ui2

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class EffectCoroutine(
    val listState: r0.u_2,
    val visible: p1.t0_2,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                if (visible.getValue() as Boolean) {
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        r0.u_2.i(listState, 0, continuation)
                    }
                }
            }
            else -> {
                val interactions = listState.g.a
                // Collecting the list's interactions never completes normally.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    interactions.a(InteractionCollector(2, visible), continuation)
                    // This is returned whatever a() returned, so this branch goes on only when the
                    // continuation is resumed.
                    COROUTINE_SUSPENDED
                }
            }
        }
    }
}
