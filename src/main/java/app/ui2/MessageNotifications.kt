package app.ui2

/** Shared message playback notifier and its dismiss actions. */
object MessageNotifications {

    val dispatcher = aj.c_2(9)
    val notifier = MediaPlaybackController(ok.z.d(), dispatcher)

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

    fun dismissMessage(messageId: String) {
        val notifier = notifier
        val current = notifier.current.value
        // A null `current` never matches, so nothing stops when no message is playing.
        if (current?.messageId == messageId) {
            notifier.stop()
        }
    }
}
