/*
 * Waits for a touch, then follows that same pointer in the final pass until it moves past the
 * touch slop, is released, or is consumed by another handler, and makes a single decision.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.math.abs
import kotlin.math.max

// Consumes the pointer once it has moved past the touch slop in a clearly horizontal direction.
val NearbyMemberCoroutine: suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
    val touchSlop = viewConfiguration.touchSlop
    var event = awaitPointerEvent(PointerEventPass.Final)
    while (true) {
        // A pointer that has been lifted, consumed or is missing from the event ends the loop
        // without consuming anything.
        val change = event.changes.firstOrNull { it.id == down.id }
        if (change != null && change.pressed && !change.isConsumed) {
            val delta = change.position - down.position
            if (max(abs(delta.x), abs(delta.y)) <= touchSlop) {
                event = awaitPointerEvent(PointerEventPass.Final)
                continue
            }
            // Example: a move of (40, 20) is consumed, while (26, 20) is not, because 26 is not
            // greater than 20 × 1.3 = 26.
            if (abs(delta.x) > abs(delta.y) * 1.3f) {
                change.consume()
            }
        }
        // Once the slop is passed the handler stops, whether or not it consumed the change.
        break
    }
}
