package app.ui2

import androidx.compose.runtime.MutableState
import java.time.Instant
import kotlinx.coroutines.delay

// Kind 0 refreshes the clock every 30 seconds, any other kind every minute.
suspend fun InstantTicker(
    nowState: MutableState<Instant>,
    enabled: Boolean,
    kind: Int,
) {
    // When disabled, nowState is left unchanged.
    if (!enabled) return
    when (kind) {
        // Runs until the coroutine is cancelled. delay is the cancellation point, and the value is
        // written before the first wait.
        0 -> while (true) {
            nowState.value = Instant.now()
            delay(30_000)
        }
        else -> while (true) {
            nowState.value = Instant.now()
            delay(60_000)
        }
    }
}
