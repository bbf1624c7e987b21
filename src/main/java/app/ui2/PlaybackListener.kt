/*
 * Mirrors Media3 player callbacks into PlayerController: the buffering and playing flags, a pause
 * at the end of playback, and position syncs on state, playing and timeline changes. Errors follow
 * a per-part policy kept in failedPartId and skipCount. A play-when-ready change to true resets
 * both fields.
 */
package app.ui2

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import kotlinx.coroutines.launch

/**
 * Player listener that mirrors playback state into [PlayerController] and recovers from part failures.
 */

class PlaybackListener(private val controller: PlayerController) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        // 2 and 4 are Player.STATE_BUFFERING and Player.STATE_ENDED; reaching the end pauses the
        // player before positions are synced.
        val buffering = state == 2
        controller.isBuffering.value = buffering
        if (state == 4) {
            val player = controller.player
            player.pause()
        }
        controller.syncPositions()
    }

    override fun onPlayWhenReadyChanged(isPlaying: Boolean, state: Int) {
        controller.isPlaying.value = isPlaying
        if (isPlaying) {
            controller.failedPartId = null
            controller.skipCount = 0
        }
    }

    override fun onIsPlayingChanged(playWhenReady: Boolean) {
        controller.syncPositions()
    }

    override fun onPlayerError(error: PlaybackException) {
        val code = error.errorCode
        val player = controller.player
        if (controller.released) return
        val segments = controller.getSegments().segments
        val idx = player.currentMediaItemIndex
        val segment = segments.getOrNull(idx)
        // Codes 2001 and 2002 bypass the retry and skip handling.
        val isTransient = code == 2001 || code == 2002
        if (segment != null) {
            val id = segment.recordingId
            if (!isTransient) {
                val failedId = controller.failedPartId
                if (failedId == null || failedId != id) {
                    // First failure on this part: retry it.
                    controller.failedPartId = id
                    // Code 2004 (bad HTTP status) or an expired controller skips the in-place
                    // prepare and reloads from getWindowEnd() instead, keeping the current
                    // playWhenReady.
                    if (code != 2004 && !controller.isExpired()) {
                        player.prepare()
                        return
                    }
                    controller.load(controller.getWindowEnd(), player.playWhenReady)
                    return
                }
                // Repeated failure on the same part: skip it, giving up after more than two skips.
                controller.failedPartId = null
                // skipCount goes 1, 2, 3 on successive skips; only the third exceeds 2 and fails
                // playback, unless playing resumes first and resets it to 0.
                if (++controller.skipCount > 2) {
                    controller.setFailed(player.playWhenReady)
                    return
                }
                controller.noticeJob?.cancel(null)
                controller.notice.value = "Skipped a part that couldn't be played."
                controller.noticeJob = controller.scope.launch(block = NoticeClearTask(controller, null, 0))
                // The last segment has no next index, so skipping it pauses the player instead of
                // seeking.
                val next = idx + 1
                if (next < segments.size) {
                    player.seekTo(next, 0L)
                    player.prepare()
                    return
                }
                player.pause()
                return
            }
        }
        controller.setFailed(player.playWhenReady)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        controller.syncPositions()
    }
}
