/*
 * Bundles what starting a voice session needs: endpoint url, storage, languages, a suspending
 * token supplier, audio capture, socket and an optional standby session. It also carries maxMs,
 * defaulting to 20 minutes, and silenceFinishMs, defaulting to 3 minutes, along with an injectable
 * clock and coroutine scope and an optional session id.
 */
package app.data

import app.core.AudioCapture
import app.core.SocketClient
import kotlinx.coroutines.CoroutineScope

/**
 * Start options.
 */
data class VoiceSessionOptions(
    val url: String,
    val store: SessionStore,
    val languages: List<String> = emptyList(),
    val target: String = "",
    val surface: String? = null,
    val token: (suspend () -> String?)?,
    val capture: AudioCapture? = null,
    val socket: SocketClient,
    val standby: RecognitionSession? = null,
    val maxMs: Long = 20 * 60_000L,
    val silenceFinishMs: Long = 3 * 60_000L,
    val now: () -> Long = { System.currentTimeMillis() },
    val scope: CoroutineScope = VoiceSession.defaultScope,
    val sessionId: String? = null
) {
    // Lists every field, labelling sessionId as id.
    override fun toString(): String =
        "VoiceSessionOptions(url=$url, store=$store, languages=$languages, target=$target, surface=$surface, " +
            "token=$token, capture=$capture, socket=$socket, standby=$standby, maxMs=$maxMs, " +
            "silenceFinishMs=$silenceFinishMs, now=$now, scope=$scope, id=$sessionId)"
}
