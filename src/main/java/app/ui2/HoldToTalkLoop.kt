/*
 * Handles one pointer press for voice input inside a pointer-input scope. It waits for the first
 * down in the Initial pass, maps it to root coordinates, and returns early when the press falls in
 * an excluded rectangle. Otherwise it consumes the down and takes one of three paths from the
 * controller state: while active, a release stops a hands-free session; while idle, a 350 ms
 * window tells a quick tap from a hold; otherwise the gesture is tracked in Undecided mode.
 */
package app.ui2

import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.layout.LayoutCoordinates
import app.gesture.awaitTrackGesture
import app.gesture.awaitTrackReleased
import app.haptics.HapticFeedback
import app.data.FocusAction as VoiceInteractionMode
import app.voiceinput.VoiceInputController

suspend fun AwaitPointerEventScope.holdToTalkLoop(
    controller: VoiceInputController,
    onExtraAction: Function2<*, *, *>?,
    coordinatesState: MutableState<LayoutCoordinates?>,
    lockGestureState: MutableState<Rect?>,
    cancelGestureState: MutableState<Rect?>,
    edgeGestureState: MutableState<Rect?>,
    extraActionBoundsState: MutableState<Rect?>,
    inkGestureState: MutableState<Rect?>,
    globalLockTakeoverState: MutableState<Rect?>,
    emblemVisibleState: MutableState<Boolean>,
    emblemOwnsGesture: MutableState<Rect?>,
    voiceFeelDragGestureState: MutableState<Rect?>,
    viewState: MutableState<View>,
    lockGestureDismissedState: MutableState<Boolean>,
    processingState: MutableState<Rect?>,
    onHoldStateChange: MutableState<(VoiceInteractionMode, Boolean) -> Boolean>,
    touchSlop: Float,
    pendingOnHoldEnd: MutableState<() -> Unit>
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val pressOffset = toRootOffset(coordinatesState, down.position)
    // State is read once at press time, so the branches below use this snapshot even if the store
    // changes while the finger is down.
    val state = controller.store.state.value

    // 按下位置落在任一排除区域内时不处理
    if (lockGestureState.value?.contains(pressOffset) == true) return
    if (cancelGestureState.value?.contains(pressOffset) == true) return
    if (edgeGestureState.value?.contains(pressOffset) == true) return
    // The extra-action area only blocks presses when a handler is given; likewise the emblem area
    // counts only while the emblem is visible, and the voice-feel drag area only during an active
    // session.
    if (onExtraAction != null && extraActionBoundsState.value?.contains(pressOffset) == true) return
    if (inkGestureState.value?.contains(pressOffset) == true) return
    if (globalLockTakeoverState.value?.contains(pressOffset) == true) return
    if (emblemVisibleState.value && emblemOwnsGesture.value?.contains(pressOffset) == true) return
    if (state.isActive && voiceFeelDragGestureState.value?.contains(pressOffset) == true) return

    // Marks the press as consumed so that handlers checking consumption skip it.
    down.consume()

    if (state.isActive) {
        // In an active session a press only matters in hands-free mode: when the pointer lifts,
        // the session is stopped and haptic feedback is played.
        val released = awaitTrackReleased(down.id, PointerEventPass.Initial)
        if (released && state.session?.mode == VoiceInteractionMode.HandsFree) {
            controller.stop(null)
            HapticFeedback.perform(viewState.value, 16)
        }
    } else if (!lockGestureDismissedState.value && processingState.value?.contains(pressOffset) != true) {
        var released = false
        var moved = false
        var cancelled = false
        // 350ms 内跟踪指针：抬起、移动超出 touchSlop 或被取消
        val finished = withTimeoutOrNull(350L) {
            var done = false
            while (!done) {
                val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id }
                when {
                    change == null || change.isConsumed -> {
                        cancelled = true
                        done = true
                    }
                    !change.pressed -> {
                        released = true
                        done = true
                    }
                    (toRootOffset(coordinatesState, change.position) - pressOffset).getDistance() > touchSlop -> moved = true
                }
            }
            true
        }
        // finished is true only if the loop ended within 350 ms; on timeout withTimeoutOrNull
        // yields null and the press is handled as a hold.
        if (finished == true) {
            // 未移动、未取消的快速抬起
            if (released && !moved && !cancelled) {
                pendingOnHoldEnd.value.invoke()
            }
        } else if (onHoldStateChange.value(VoiceInteractionMode.Hold, true)) {
            awaitTrackGesture(controller, down, viewState.value, true, PointerEventPass.Initial) { position: Offset ->
                toRootOffset(coordinatesState, position)
            }
        }
    } else if (onHoldStateChange.value(VoiceInteractionMode.Undecided, false)) {
        awaitTrackGesture(controller, down, viewState.value, false, PointerEventPass.Initial) { position: Offset ->
            toRootOffset(coordinatesState, position)
        }
    }
}
