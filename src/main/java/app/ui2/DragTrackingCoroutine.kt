/*
 * Reads events in the Initial pass and matches them to the press through x2.r_2.e. The rule is
 * asked once at the press and then on each move until it accepts. After that, every move is
 * consumed, fed into the velocity tracker and reported.
 */
package app.ui2

import app.model2.SwipeResult
import app.model2.SwipeRule

// Follows the first pressed pointer: once the rule accepts the drag, reports each horizontal
// delta, and on release reports the horizontal velocity; a drag that ends otherwise is cancelled.
suspend fun x2.h0_2.dragTracking(
    rule: SwipeRule,
    delta: (Float) -> Unit,
    onPosition: (Float) -> Unit,
    onCancel: () -> Unit,
) {
    val down = l0.d3_2.b(this, false, x2.k_2.Initial)
    val start = N(Float.fromBits((down.c shr 32).toInt()))
    // Leave at the press itself returns before any tracking starts, so no callback runs.
    if (rule.resolve(start, 0.0f, 0.0f) == SwipeResult.Leave) {
        return
    }
    val tracker = pg.b_2(18, 0)
    te.c_2.c(tracker, down, 0L)
    var previous = Float.fromBits((down.c shr 32).toInt())
    var horizontal = false
    // Only the release path sets finished, so the finally block can tell a release apart from an
    // exception.
    var finished = false
    try {
        while (true) {
            val event = d(x2.k_2.Initial)
            val record =
                event.a.firstOrNull {
                    x2.r_2.e(it.a, down.a)
                }
            if (record != null && record.d) {
                val next = record.c
                if (!horizontal) {
                    val activeCount =
                        event.a.count { it.d }
                    if (activeCount > 1) {
                        // A second pressed pointer before acceptance stops tracking without
                        // calling onCancel, because horizontal is still false.
                        break
                    }
                    val nextPosition = j2.a_2.e(next, down.c)
                    when (
                        rule.resolve(
                            start,
                            N(Float.fromBits((nextPosition shr 32).toInt())),
                            N(Float.fromBits((nextPosition and 0xffffffffL).toInt())),
                        )
                    ) {
                        SwipeResult.Cancel -> {
                            // Cancel skips this event without reporting it and waits for the next
                            // one, so the rule is asked again.
                            continue
                        }

                        SwipeResult.Accept -> {
                            horizontal = true
                        }

                        SwipeResult.Leave -> break
                    }
                }
                record.a()
                te.c_2.c(tracker, record, 0L)
                val next1 = Float.fromBits((next shr 32).toInt())
                // The first delta is measured from the press: a press at x 100 and a first
                // accepted move at 112 gives delta(12), and previous becomes 112.
                delta(next1 - previous)
                previous = Float.fromBits((next shr 32).toInt())
                continue
            }
            if (!horizontal) {
                break
            }
            record?.a()
            // Set before onPosition, so the finally block skips onCancel even if onPosition
            // throws.
            finished = true
            onPosition(a4.q_2.b(tracker.i(ua.t.c(Float.MAX_VALUE, Float.MAX_VALUE))))
            break
        }
    } finally {
        if (horizontal && !finished) {
            onCancel()
        }
    }
}
