/*
 * Dismisses the selection's action mode when a tap lands outside the last selectable text view. It
 * waits for the first down in the Initial pass and maps it into window coordinates through the
 * first hit target. If the down falls inside the view, it stops there. Otherwise it follows that
 * same pointer until it lifts, and only a tap that stays within touch slop finishes the action
 * mode or restores the view's text state.
 */
package app.ui2

import androidx.compose.foundation.gestures.TapGestureDetectorKt as DownGestures
import app.function.PositionSource
import androidx.compose.ui.geometry.Offset as OffsetMath
import androidx.compose.ui.input.pointer.PointerInputChange as PointerChange
import pointer.PointerIdOps
import androidx.compose.ui.input.pointer.PointerEventPass as PointerPass
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as PointerScope

/**
 * Helper class to manage dismissing of the ActionMode associated with SelectableTextView.
 */
class ActionModeDismisser(val hitTargets: Array<PositionSource?>) {
    suspend fun dismiss(scope: PointerScope) {
        var dismiss = true
        val initial = PointerPass.Initial
        val initialDown = DownGestures.awaitDown(scope, false, initial) as PointerChange
        val view = SelectableTextView.lastView?.get()?.takeIf { it.isAttachedToWindow }
            ?: return
        val actionTarget = hitTargets[0]?.takeIf { it.isAttached() } ?: return
        // Position is packed as x (high 32 bits) and y (low 32 bits)
        val position = actionTarget.toWindowPosition(initialDown.position)
        val x = Float.fromBits((position shr 32).toInt())
        val y = Float.fromBits((position and 0xFFFFFFFFL).toInt())
        val loc = IntArray(2)
        view.getLocationInWindow(loc)
        // The bounds test is half-open, so a down exactly at loc[0] + view.width counts as outside
        // and can dismiss.
        if (x >= loc[0] && x < loc[0] + view.width && y >= loc[1] && y < loc[1] + view.height) {
            return
        }

        var mutation = scope.awaitEvent(initial)
        while (true) {
            val next = mutation.changes
                .firstOrNull { PointerIdOps.same(it.id, initialDown.id) }
            if (next != null) {
                val dist = OffsetMath.distance(OffsetMath.minus((next.position), initialDown.position))
                // Once this is set to false it stays false, so leaving the slop even briefly
                // cancels dismissal; with a slop of 8 px, a 10 px drift keeps the selection.
                if (dist > scope.viewConfig().touchSlop()) dismiss = false
                if (next.pressed) {
                    mutation = scope.awaitEvent(initial)
                    continue
                }
            }
            // Control reaches here when the pointer lifts or when the event carries no change for
            // the tracked pointer id.
            if (dismiss) {
                val am = view.actionMode
                if (am != null) {
                    am.finish()
                } else {
                    view.restoreTextState()
                }
            }
            return
        }
    }
}
