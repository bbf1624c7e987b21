/*
 * Runs as a suspend block that resets a shared MutableState after a pause, or keeps refreshing it.
 * Variants 0, 1 and 4 set a non-null value to null after 2, 3 and 3 seconds; variant 2 does so
 * only for the exact text "Couldn't share this post"; variants 3 and 5 set a true flag back to
 * false after 2 seconds. Any other variant writes Instant.now() every second until the coroutine
 * is cancelled.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.time.Instant
import androidx.compose.runtime.MutableState

class TimedResetCoroutine(
    @JvmField val state: MutableState<Any?>,
    @JvmField val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                ChatScreenKt.baseSize
                // The value is checked once before the wait, so whatever state holds when the
                // delay ends is cleared, even if it changed meanwhile.
                if (state.value != null) {
                    delay(2_000L)
                    ChatScreenKt.baseSize
                    state.value = null
                }
            }
            1 -> {
                NoteScreens.textStyle
                if (state.value != null) {
                    delay(3_000L)
                    NoteScreens.textStyle
                    state.value = null
                }
            }
            2 -> {
                if (state.value == "Couldn't share this post") {
                    delay(3_000L)
                    state.value = null
                }
            }
            3 -> {
                ReplyActions.items
                // state.value must be a Boolean here; null throws on the cast.
                if (state.value as Boolean) {
                    delay(2_000L)
                    ReplyActions.items
                    state.value = false
                }
            }
            4 -> {
                ReplyActions.items
                if (state.value != null) {
                    delay(3_000L)
                    ReplyActions.items
                    state.value = null
                }
            }
            5 -> {
                ReplyActions.items
                if (state.value as Boolean) {
                    delay(2_000L)
                    ReplyActions.items
                    state.value = false
                }
            }
            else -> while (true) {
                val current = Instant.now()
                SessionScreensKt.baseSize
                state.value = current
                delay(1_000L)
            }
        }
    }
}
