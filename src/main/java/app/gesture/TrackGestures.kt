package app.gesture

import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import app.haptics.HapticFeedback
import app.voiceinput.VoiceInputController

/** How far (px) a held press moves up to lock hands-free, or left to cancel. */
private const val LOCK_DISTANCE = 120f
private const val CANCEL_DISTANCE = 160f

/**
 * Waits until the pointer [pointerId] lifts (true) or another handler takes it (false), consuming
 * its changes.
 */
suspend fun AwaitPointerEventScope.awaitTrackReleased(pointerId: PointerId, pass: PointerEventPass): Boolean {
    while (true) {
        val change = awaitPointerEvent(pass).changes.firstOrNull { it.id == pointerId } ?: return false
        if (change.isConsumed) return false
        change.consume()
        if (!change.pressed) return true
    }
}

/**
 * Follows a held mic press after its dictation started: sliding up past the lock distance locks
 * it (hands-free, it goes on after the release), sliding left past the cancel distance cancels it,
 * and lifting the finger otherwise stops it so its transcript completes. [held] is true when the
 * press started the dictation by holding; [toRoot] maps positions to root coordinates.
 */
suspend fun AwaitPointerEventScope.awaitTrackGesture(
    controller: VoiceInputController,
    down: PointerInputChange,
    view: View,
    held: Boolean,
    pass: PointerEventPass,
    toRoot: (Offset) -> Offset,
) {
    val start = toRoot(down.position)
    var locked = false
    while (true) {
        val change = awaitPointerEvent(pass).changes.firstOrNull { it.id == down.id }
        if (change == null || change.isConsumed) {
            // Another handler took the pointer: the dictation is interrupted, its text kept.
            if (!locked) controller.stop(app.data.StopReason.Interrupted)
            return
        }
        change.consume()
        val delta = toRoot(change.position) - start
        if (!change.pressed) {
            if (!locked) controller.stop(null)
            return
        }
        if (!locked && -delta.y > LOCK_DISTANCE) {
            locked = true
            controller.lock()
            HapticFeedback.perform(view, 16)
        } else if (!locked && -delta.x > CANCEL_DISTANCE) {
            controller.cancel()
            HapticFeedback.perform(view, 17)
            awaitTrackReleased(down.id, pass)
            return
        }
    }
}
