package app.ui2

import android.content.Context
import app.messaging.MessagingStateHolder
import kotlinx.coroutines.MainScope

/** Shared message playback notifier and its dismiss actions. */
object MessageNotifications {

    /** The application context the player runs in; set by the screens before a reply is read. */
    val config = PlaybackConfig()
    val dispatcher by lazy { MessagingStateHolder(config.context ?: error("MessageNotifications.config.context is not set")) }
    @JvmStatic
    val notifier by lazy { MediaPlaybackController(MainScope(), dispatcher) }

    @JvmStatic
    fun dismissCurrent() {
        val notifier = notifier
        // `held` is cleared whenever it was set. `stop()` runs only if a stop was also pending.
        if (notifier.held) {
            notifier.held = false
            if (notifier.stopPending) {
                notifier.stop()
            }
        }
    }

    /** Stops the reply being read aloud, whichever it is (auto-read switched off). */
    @JvmStatic
    fun stopReading() {
        notifier.stop()
    }

    @JvmStatic
    fun dismissMessage(messageId: String) {
        val notifier = notifier
        val current = notifier.current.value
        // A null `current` never matches, so nothing stops when no message is playing.
        if (current?.messageId == messageId) {
            notifier.stop()
        }
    }
}

/** Where MessageNotifications' player gets its context from. */
class PlaybackConfig {
    @JvmField
    var context: Context? = null
}
