package app.ui2

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import app.messaging.MessagingStateHolder
import app.model2.ApiException2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MediaPlaybackController(
    private val scope: CoroutineScope,
    internal val playerHolder: MessagingStateHolder
) {

    companion object {
        // Backoffs between attempts on 404 and 409: one immediate try plus
        // two retries (0s, +1s, +3s).
        private val RETRY_DELAYS_MS = listOf(1_000L, 3_000L)
        private val RETRYABLE_HTTP_CODES = setOf(404, 409)
    }

    @JvmField val state = MutableStateFlow<Reading?>(null)
    val stateOutput: StateFlow<Reading?> = state

    /**
     * One-shot events, with an extra buffer of 4.
     */
    @JvmField val events = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val eventsOutput: SharedFlow<String> = events

    @JvmField var generation: Int = 0
    private var pendingJob: Job? = null
    internal var retryEnabled: Boolean = false
    private var isRetrying: Boolean = false

    fun play(
        messageId: String,
        block: suspend () -> Any?,
        enableRetry: Boolean
    ) {
        // Cancels the previous job and releases the previous player first, so only one playback
        // and one audio focus request are held at a time.
        reset()
        retryEnabled = enableRetry
        state.value = Reading(messageId, PlaybackState.LOADING)
        pendingJob = scope.launch {
            TranscribeJob(this@MediaPlaybackController, block, enableRetry, generation, messageId).run()
        }
    }

    fun reset() {
        generation++
        pendingJob?.cancel()
        pendingJob = null
        retryEnabled = false
        isRetrying = false
        val player = playerHolder.second as MediaPlayer?
        if (player != null) {
            // MediaPlayer.stop() throws IllegalStateException in some player states. release()
            // must still run, so stop errors are swallowed.
            runCatching { player.stop() }
            player.release()
        }
        playerHolder.second = null
        val req = playerHolder.third as AudioFocusRequest?
        if (req != null) {
            val am = playerHolder.fourth as AudioManager?
            am?.abandonAudioFocusRequest(req)
        }
        playerHolder.third = null
        playerHolder.fourth = null
        state.value = null
    }


    @JvmName("playWithRetry")
    internal suspend fun playWithRetry(
        block: suspend () -> Any?,
        retry: Boolean
    ): Any? {
        // Runs RETRY_DELAYS_MS.size + 1 attempts (i = 0, 1, 2). RETRY_DELAYS_MS[i] is the wait
        // after a failed attempt i.
        for (i in 0..RETRY_DELAYS_MS.size) {
            try {
                return block()
            } catch (e: ApiException2) {
                if (!retry || e.statusCode !in RETRYABLE_HTTP_CODES) throw e
                // The last attempt has no delay left to index, so its error is rethrown.
                if (i == RETRY_DELAYS_MS.size) throw e
                // reset() clears retryEnabled, which ends the retries.
                if (!retryEnabled) return null
                // True only while waiting between attempts. The finally clears it even when the
                // wait is cancelled.
                isRetrying = true
                try {
                    delay(RETRY_DELAYS_MS[i])
                } finally {
                    isRetrying = false
                }
            }
        }
        return null
    }

    /**
     * True while the reading is held (a share or another screen has taken over); a dismiss then
     * stops it only if a stop was asked for meanwhile ([stopPending]).
     */
    var held = false
    var stopPending = false

    /** The reply being read and its phase, or null. */
    val current: StateFlow<Reading?> get() = stateOutput

    /** Reads [messageId] aloud with [block] (which loads and starts the audio). */
    fun notify(messageId: String, block: suspend () -> Any?, enableRetry: Boolean) = play(messageId, block, enableRetry)

    fun stop() = reset()
}

