package app.ui2

/**
 * Player listener that mirrors playback state into [PlayerController] and recovers from part failures.
 */

internal class PlaybackListener(private val controller: PlayerController) : a7.t0_2 {

    override fun l(state: Int) {
        val buffering = state == 2
        controller.isBuffering.value = buffering
        if (state == 4) {
            val player = controller.player
            player.S()
            player.P(1, false)
        }
        controller.syncState()
    }

    override fun h(state: Int, isPlaying: Boolean) {
        controller.isPlaying.value = isPlaying
    }

    /**
     * A play request resets the failed part and the skip count, so each new playback gets a fresh
     * retry budget.
     */
    override fun B(playWhenReady: Boolean) {
        if (playWhenReady) {
            controller.failedPartId = null
            controller.skipCount = 0
        }
        controller.syncState()
    }

    override fun A(error: a7.p0_2) {
        val code = error.a
        val player = controller.player
        // After release, the error is ignored and no state is touched.
        if (controller.released) return
        val segments = controller.playbackSegments().items as List<*>
        val idx = player.v()
        // d1 yields null when idx is outside segments. That case falls through to failAt.
        val segment = qj.m_2.d1(idx, segments) as PlaybackSegment?
        // Codes 2001 and 2002 bypass the retry and skip handling.
        val isTransient = code == 2001 || code == 2002
        if (segment != null) {
            val id = segment.id
            if (!isTransient) {
                val failedId = controller.failedPartId
                if (failedId == null || failedId != id) {
                    // First failure on this part: retry it.
                    controller.failedPartId = id
                    // Code 2004, or a needed reload, makes the player reload the current source at
                    // the current position instead of retrying in place.
                    if (code != 2004 && !controller.needsReload()) {
                        player.J()
                        return
                    }
                    controller.reload(controller.currentSource(), player.C())
                    return
                }
                // Repeated failure on the same part: skip it, giving up after more than two skips.
                controller.failedPartId = null
                // skipCount carries across parts until a play request resets it. The first and
                // second skips proceed, and the third reaches 3 > 2 and fails.
                if (++controller.skipCount > 2) {
                    controller.failAt(player.C())
                    return
                }
                // Any pending notice-clear job is cancelled before a new one starts.
                controller.noticeJob?.b(null)
                controller.notice.value = "Skipped a part that couldn't be played."
                controller.noticeJob = ok.z.z(controller.scope, null, null, NoticeClearTask(controller, null, 0), 3)
                val next = idx + 1
                // On the last part the player stops instead of seeking past the end.
                if (next < segments.size) {
                    player.m(next, 0L)
                    player.J()
                    return
                }
                player.S()
                player.P(1, false)
                return
            }
        }
        // This is reached for transient codes or when no segment matches idx.
        controller.failAt(player.C())
    }

    override fun c(timeline: a7.g0_2, reason: Int) {
        controller.syncState()
    }
}
