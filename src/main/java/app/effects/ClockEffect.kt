package app.effects

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ui2.ChatTimeContext
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.delay

/**
 * Keeps the chat's clock context (today's date, zone, 24-hour setting; TimelineUtils.rememberClockContext)
 * current: each time the screen resumes it is read again (the day, zone or clock setting may have
 * changed while away), and while resumed it is read again just after each local midnight.
 */
class ClockEffect(private val lifecycle: Lifecycle, private val context: Context) {
    suspend fun run(scope: ProduceStateScope<ChatTimeContext>) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            while (true) {
                val zone = ZoneId.systemDefault()
                val now = Instant.now().atZone(zone)
                val current = ChatTimeContext(now.toLocalDate(), zone, DateFormat.is24HourFormat(context))
                if (scope.value != current) scope.value = current
                val midnight = now.toLocalDate().plusDays(1).atStartOfDay(zone)
                delay(Duration.between(now, midnight).toMillis().coerceAtLeast(1_000L))
            }
        }
    }
}
