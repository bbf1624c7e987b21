package app.ui2

import android.content.Context
import app.messaging.MessagingStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The one reply being read aloud at a time, through a MediaPlaybackController; [status] is that
 * reply's id and phase, or null when none is read.
 */
internal object ReplyPlayer {
    private val current = MutableStateFlow<Reading?>(null)
    val status: StateFlow<Reading?> = current
    private var controller: MediaPlaybackController? = null

    /** Reads [messageId] aloud with [load] (which fetches the audio and starts it); any other reply stops first. */
    fun read(context: Context, scope: CoroutineScope, messageId: String, load: suspend () -> Any?) {
        val player = controller ?: MediaPlaybackController(scope, MessagingStateHolder(context)).also { created ->
            controller = created
            scope.launch { created.stateOutput.collect { current.value = it } }
        }
        player.play(messageId, load, true)
    }

    /** Stops the reading of [messageId]; another reply's reading goes on. */
    fun stop(messageId: String) {
        if (current.value?.messageId == messageId) {
            controller?.reset()
            current.value = null
        }
    }
}
