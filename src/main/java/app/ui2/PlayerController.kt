package app.ui2

import android.content.Context
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.ui.ActiveJob
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds one ExoPlayer and its Compose state. Positions are counted across all segments; windowEnd
 * stays in the current segment's own start/end terms.
 */
class PlayerController(
    context: Context,
    val scope: CoroutineScope,
    var initialPosition: Long?,
    val listener: suspend () -> Any?,
    val onFinished: () -> Any?
) {
    val clock: () -> Long = { System.currentTimeMillis() }
    val state = mutableStateOf(LoadState.LOADING)
    var loadJob: Job? = null
    var pendingJob: Job? = null

    val segmentsState = mutableStateOf(TimelineIndex(emptyList<RewindAudioPart>()))
    val isPrepared = mutableStateOf(false)
    val isRestoring = mutableStateOf(false)
    val isSeekPending = mutableStateOf(false)

    val playbackSpeed = mutableFloatStateOf(1f)
    val pendingPosition = mutableStateOf<Long?>(null)
    val positionState = mutableLongStateOf(0L)
    /**
     * Long.MIN_VALUE means no value yet, and getWindowEnd turns it into null.
     */
    private val windowEnd = mutableLongStateOf(Long.MIN_VALUE)

    val player = ExoPlayer.Builder(context.getApplicationContext())
        .setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build(), true)
        .setHandleAudioBecomingNoisy(true)
        .build()

    /**
     * MAX_VALUE never expires, and subtracting 60 000 from it cannot overflow.
     */
    var expiry: Long = Long.MAX_VALUE
    var retryCount = 0
    var released = false
    var fromUser = false
    var lastPosition: Long? = null

    /** Playing (play requested) and buffering, mirrored by [PlaybackListener]. */
    val isPlaying = mutableStateOf(false)
    val isBuffering = mutableStateOf(false)

    /** The part that failed once (retried), and how many parts were skipped since the last play. */
    var failedPartId: String? = null
    var skipCount = 0

    /** A short notice ("Skipped a part…") and the job that clears it. */
    val notice = mutableStateOf<String?>(null)
    var noticeJob: Job? = null

    /**
     * Registered after every property is set, so the listener never sees an uninitialised field.
     */
    val playerListener = PlaybackListener(this).also { player.addListener(it) }

    // True once less than a minute is left before the expiry time.
    fun isExpired(): Boolean = clock() >= expiry + (-60_000)

    fun getSegments(): TimelineIndex = segmentsState.value

    fun getWindowEnd(): Long? =
        windowEnd.longValue.takeIf { it != Long.MIN_VALUE }

    fun syncPositions() {
        val segs = getSegments().segments
        if (released || segs.isEmpty()) return

        val p = player
        // Clamped so a player index past the list still maps to a segment.
        val windowIndex = p.currentMediaItemIndex.coerceIn(0, segs.lastIndex)
        val posMs = maxOf(p.currentPosition, 0L)

        // Example: before 5000, start 20000, end 30000, player at 3000 gives positionState 8000
        // and windowEnd 23000.
        positionState.longValue =
            getSegments().segments.getOrNull(windowIndex)?.let {
                it.before + posMs.coerceIn(0L, it.end - it.start)
            } ?: 0L

        windowEnd.longValue =
            getSegments().segments.getOrNull(windowIndex)?.let {
                it.start + posMs.coerceIn(0L, it.end - it.start)
            } ?: Long.MIN_VALUE
    }

    fun seekTo(ms: Long) {
        val timeline = getSegments()
        val segs = timeline.segments
        if (segs.isEmpty()) return

        val clamped = ms.coerceIn(0L, timeline.totalDuration)
        // Example: before values 0 and 5000, ms 7000 picks segment 1 with offset 2000.
        val index = segs.indexOfLast { it.before <= clamped }
        seekToSegment(RewindAudioPoint(index, clamped - segs[index].before), restoring = false)
    }

    fun cancelPending() {
        pendingJob?.cancel()
        pendingPosition.value = null
    }

    fun clearQueue() {
        player.stop()
        player.clearMediaItems()
        state.value = LoadState.GONE
        onFinished.invoke()
    }

    fun load(position: Long?, fromUser: Boolean) {
        if (released) return

        loadJob?.cancel()
        this.fromUser = fromUser

        // A reload from READY keeps READY, so current playback stays shown until the new load
        // settles.
        if (state.value != LoadState.READY) {
            state.value = LoadState.LOADING
        }

        loadJob = scope.launch(block = ActiveJob(this, position, fromUser))
    }

    fun seekToSegment(point: RewindAudioPoint, restoring: Boolean) {
        if (released || state.value != LoadState.READY) return

        cancelPending()
        isSeekPending.value = true

        // Near expiry the seek becomes a reload at the segment's absolute time, with the offset
        // held within the segment's length.
        if (isExpired()) {
            val seg = getSegments().segments.getOrNull(point.index)
            val targetMs = seg?.let { it.start + point.offset.coerceIn(0L, it.end - it.start) }
            load(targetMs, fromUser = restoring || player.playWhenReady)
        } else {
            player.seekTo(point.index, point.offset)

            // An idle player has to be prepared again before it can play.
            if (player.playbackState == Player.STATE_IDLE) {
                player.prepare()
            }
            if (restoring) {
                player.play()
            }
            syncPositions()
        }
    }

    fun setFailed(fromUser: Boolean) {
        // Pausing keeps audio from continuing behind the FAILED state.
        cancelPending()
        this.fromUser = fromUser
        player.pause()
        state.value = LoadState.FAILED
    }

    // Updates the positions every 200 ms while playing and reloads once the expiry is near.
    suspend fun trackPosition() {
        while (true) {
            if (!released && player.isPlaying) {
                syncPositions()
                if (isExpired()) {
                    // Only starts a load when none is running; otherwise each 200 ms tick would
                    // cancel and restart it.
                    val currentJob = loadJob
                    if (currentJob == null || !currentJob.isActive) {
                        load(getWindowEnd(), fromUser = true)
                    }
                }
            }
            delay(200L)
        }
    }

    // Retry after a failed load (ScreenActionFunction kind 14, `retry`): no pending position, a
    // fresh retry count, and a load from where playback was, or else from the start position.
    fun retry() {
        pendingPosition.value = null
        retryCount = 0
        load(getWindowEnd() ?: initialPosition, fromUser)
    }

    // Next playback speed, wrapping at the end (ScreenActionFunction kind 15, `cycleSpeed`); the
    // player keeps its pitch and is only touched while not released.
    fun cycleSpeed() {
        val options = AudioPlayerUi.playbackSpeeds
        playbackSpeed.floatValue = options[(options.indexOf(playbackSpeed.floatValue) + 1) % options.size]
        if (!released) player.setPlaybackSpeed(playbackSpeed.floatValue)
    }

    // Play/pause (ScreenActionFunction kind 16, `toggle`): near expiry, playing means a reload from
    // the current time; an ended player starts over, an idle one is prepared again.
    fun toggle() {
        if (player.playWhenReady) {
            if (!released) player.pause()
        } else if (!released && state.value == LoadState.READY) {
            if (isExpired()) {
                load(getWindowEnd(), true)
            } else {
                if (player.playbackState == Player.STATE_ENDED) player.seekTo(0, 0L)
                if (player.playbackState == Player.STATE_IDLE) player.prepare()
                player.play()
            }
        }
    }

    fun skipBack() { PlaybackSeek(this, 0).invoke() }

    fun skipForward() { PlaybackSeek(this, 1).invoke() }

    /** Following (the transcript keeps up with playback) is possible once there is a playback time. */
    val canFollow = derivedStateOf { getWindowEnd() != null }

    /** The wall-clock time being played: the current segment's absolute time. */
    val currentInstant: Instant
        get() = Instant.ofEpochMilli(getWindowEnd() ?: getSegments().segments.firstOrNull()?.start ?: 0L)

    /** Stops everything and frees the player; later callbacks and loads see [released]. */
    fun release() {
        released = true
        loadJob?.cancel()
        pendingJob?.cancel()
        noticeJob?.cancel()
        player.removeListener(playerListener)
        player.release()
    }
}
