package app.voiceinput

import android.content.Context
import app.core.AudioCapture
import app.core.SocketClient
import app.data.FocusAction
import app.data.StopReason
import app.data.VoiceSessionOptions
import app.data.VoiceSessionStore
import app.voice.VoiceInputSession
import app.voice.VoiceTextInfo
import java.io.File

/**
 * The chat composer's voice input (J19): [store] holds the dictation and its live state; the mic's
 * gestures (holdToTalkLoop, awaitTrackGesture) start it in a mode, stop it (the transcript still
 * completes and reaches the composer) or cancel it.
 */
class VoiceInputController(val store: VoiceInputSession) {

    /** Starts a dictation in [mode] unless one is taking audio; true when it started. */
    fun start(mode: FocusAction): Boolean = store.start(mode) != null

    /** Stops taking audio; a null [reason] is the user's own stop. */
    fun stop(reason: StopReason?) = store.reportLimit(reason)

    /** Locks a held dictation: it goes on hands-free after the release. */
    fun lock() = store.current?.lock()

    /** Drops the dictation and its journal. */
    fun cancel() = store.cancel()

    companion object {
        /**
         * The transcription service's address on this machine: the system property
         * `impo.voice.url` (a ws:// or wss:// URL). The code does not name the real service's
         * address; without it a dictation is kept on the device, pending.
         */
        fun serviceUrl(): String = System.getProperty("impo.voice.url") ?: "ws://127.0.0.1:9/voice"

        /**
         * A controller whose dictations stream the microphone to the transcription service with the
         * signed-in session's [token], journal under the app's files (voice/), and hand each
         * finished transcript to [onText]. While one runs, VoiceRecordingService holds the
         * microphone in the foreground with its ongoing notification.
         */
        fun create(context: Context, token: suspend () -> String?, onText: (VoiceTextInfo) -> Unit): VoiceInputController {
            val app = context.applicationContext
            val store = VoiceSessionStore(File(app.filesDir, "voice"))
            val capture = AudioCapture(app)
            val socket = SocketClient()
            return VoiceInputController(
                VoiceInputSession(
                    { VoiceSessionOptions(url = serviceUrl(), store = store, token = token, capture = capture, socket = socket) },
                    onText,
                ) { on ->
                    val service = android.content.Intent(app, com.dalvenix.voiceinput.ui.VoiceRecordingService::class.java)
                    if (on) androidx.core.content.ContextCompat.startForegroundService(app, service) else app.stopService(service)
                }
            )
        }
    }
}
