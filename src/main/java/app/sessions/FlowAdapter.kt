/*
 * Adapts several kinds of source into a collectable whose method a is chosen by kind. Kinds 0 to 4
 * wrap the collector in a q_2 with a distinct tag and hand it to the delegate. Kind 5 runs a
 * suspend block. Kind 6 collects a shared source with a counter starting at zero. Higher kinds
 * combine an array of flows.
 */
package app.sessions

import app.model2.y5
import app.core.u2_2
import kotlin.coroutines.coroutineContext

class FlowAdapter(private val delegate: Any, private val kind: Int) : rk.h_2 {

    /**
     * This constructor fixes kind 5, so the block is later run by the kind 5 branch.
     */
    constructor(block: suspend rk.i_2.() -> Unit) : this(block, 5)

    override suspend fun a(collector: rk.i_2) {
        when (kind) {
            0 -> {
                (delegate as rk.o_2).a(q_2(collector, 0))
            }
            1 -> {
                (delegate as f.s0_2).a(q_2(collector, 3))
            }
            2 -> {
                (delegate as f.s0_2).a(q_2(collector, 5))
            }

            3 -> {
                (delegate as f.s0_2).a(q_2(collector, 7))
            }

            4 -> {
                (delegate as f.s0_2).a(q_2(collector, 9))
            }

            5 -> {
                // Runs the block against a context-checking collector that is always released
                val safeCollector = sk.s_2(collector, coroutineContext)
                try {
                    (delegate as suspend rk.i_2.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.r()
                }
            }
            6 -> {
                val shared: rk.n0_2 = delegate as sk.x_2
                val counter = kotlin.jvm.internal.t(0)
                shared.a(y5(17, counter, collector))
            }
            else -> {
                val flows = delegate as Array<rk.h_2>
                // Any kind above 6 treats the delegate as an array of flows and passes it to
                // sk.c_2.a with the collector.
                sk.c_2.a(p1.g1_2(flows, 1), u2_2(3, null), collector, flows)
            }
        }
    }

}
