package app.ui

import androidx.media3.common.MediaItem
import app.model2.ApiException2
import app.model2.InstantFormats
import app.model2.RewindAudioPlaylist
import app.ui2.ContextUtils
import app.ui2.LoadState
import app.ui2.PlayerController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The player's load job (PlayerController.load): asks the controller's listener for the Rewind's
 * audio playlist and queues its segments in the player. This is the body that the merged suspend
 * lambda app/core/SyncTask.kt runs as its kind 2 (that file stays out: its other kinds are Room
 * transaction internals); the steps and their order are SyncTask's.
 */
class ActiveJob(
    private val controller: PlayerController,
    private val position: Long?,
    private val fromUser: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val player = controller.player
        try {
            val playlist = controller.listener.invoke() as RewindAudioPlaylist
            // The controller may be released while the listener is suspended; nothing is touched then.
            if (controller.released) return
            val timeline = ContextUtils.toPlaylist(playlist.segments)
            // An empty segment list clears the queue instead of preparing the player.
            if (timeline.segments.isEmpty()) {
                controller.clearQueue()
                return
            }
            val point = if (position != null) timeline.findSegment(position) else null
            // No readable expiry never expires.
            controller.expiry = InstantFormats.parseInstant(playlist.expiresAt)?.toEpochMilli() ?: Long.MAX_VALUE
            controller.segmentsState.value = timeline
            controller.initialPosition = null
            player.setMediaItems(timeline.segments.map { MediaItem.fromUri(it.url) }, point?.index ?: 0, point?.offset ?: 0L)
            player.prepare()
            // Playback starts by itself only for a user's load that found its segment.
            player.playWhenReady = fromUser && point != null
            if (point != null) controller.isSeekPending.value = true
            controller.state.value = LoadState.READY
            controller.syncPositions()
        } catch (exc: CancellationException) {
            throw exc
        } catch (exc: Exception) {
            if (controller.released) return
            // A 404 empties the queue like an empty playlist; any other error marks the controller failed.
            if ((exc as? ApiException2)?.statusCode == 404) {
                controller.clearQueue()
            } else {
                controller.setFailed(fromUser)
            }
        }
    }
}
