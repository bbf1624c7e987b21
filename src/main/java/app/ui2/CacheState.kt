package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// PointerHandlers kind 0 (the sidebar overlay's full-size handler): every pointer of a gesture is
// consumed, from the first down until all pointers are up, so nothing beneath the overlay gets it.
val CacheState: suspend AwaitPointerEventScope.() -> Unit = {
    awaitFirstDown(requireUnconsumed = false).consume()
    do {
        val event = awaitPointerEvent()
        event.changes.forEach { it.consume() }
    } while (event.changes.any { it.pressed })
}
