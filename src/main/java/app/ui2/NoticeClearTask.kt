package app.ui2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Clears the player's notice ("Skipped a part that couldn't be played.") after it has been shown
 * for a few seconds; [PlaybackListener] cancels the previous one before starting a new one.
 * The completion slot and kind of the merged suspend lambda are kept for the caller's shape; kind 0
 * is the only body.
 */
class NoticeClearTask(
    private val controller: PlayerController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(4_000L)
        controller.notice.value = null
    }
}
