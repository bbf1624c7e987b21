/*
 * It runs as a suspend lambda inside a pointer-await scope and always returns true. The outcome is
 * reported only through the three shared boolean refs, which the caller reads after it returns.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

/**
 * Follows the tracked pointer until it is released, moves past [distance] from [startPosition],
 * disappears, or another pointer is pressed.
 */
class ScrollSettleSuspend(
    val settled: Ref.BooleanRef,
    val startPosition: Offset,
    val distance: Float,
    val thresholdReached: Ref.BooleanRef,
    val finished: Ref.BooleanRef,
    val target: PointerInputChange,
    val density: p1.t0_2<Any?>,
) : suspend (AwaitPointerEventScope) -> Boolean {
    override suspend fun invoke(scope: AwaitPointerEventScope): Boolean {
        // The Initial pass lets this code see each event before child handlers do.
        var event = scope.awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            val change = event.changes.firstOrNull { pointer -> pointer.id == target.id }
            if (change == null || event.changes.count(PointerInputChange::pressed) > 1) {
                settled.element = true
                return true
            }
            // The position is transformed with the density state before the straight-line distance
            // from the start is taken.
            val amount = (transformOffset(density, change.position) - startPosition).getDistance()
            if (amount > distance) thresholdReached.element = true
            // Each tracked change is consumed, including the last one, so later handlers see it as
            // used.
            change.consume()
            if (!change.pressed) {
                finished.element = true
                return true
            }
            // Crossing the threshold ends the wait only after the change is consumed and the
            // pointer is confirmed still pressed.
            if (thresholdReached.element) return true
            event = scope.awaitPointerEvent(PointerEventPass.Initial)
        }
    }
}
