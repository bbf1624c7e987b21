package app.ui2

import java.time.Instant
import kotlinx.coroutines.delay

// Kind 0 refreshes the clock every 30 seconds, any other kind every minute.
suspend fun InstantTicker(
    nowState: p1.t0_2<Instant>,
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
