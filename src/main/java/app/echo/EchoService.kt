package app.echo

import ai.impo.nativebridge.EchoRecordingService
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.rewind.ActiveSession
import app.rewind.EchoSessionManager
import java.util.UUID
import kotlinx.serialization.json.Json

/** What Echo (Rewind) is doing now. sessionKey names the running session, or null. */
data class EchoState(
    val isRecording: Boolean = false,
    val isPaused: Boolean = false,
    val sessionKey: String? = null,
)

/** A running Echo session and the account it records for. */
data class EchoSession(val sessionKey: String, val accountId: String)

/**
 * The screens' handle on the Echo recording service (EchoRecordingService): the current state and
 * session, and the Rewind length an account has set.
 */
object EchoService {
    private val _state = MutableStateFlow(EchoState())
    val state: StateFlow<EchoState> = _state.asStateFlow()

    @Volatile
    private var session: EchoSession? = null

    /** The running session, or null. */
    fun current(): EchoSession? = session

    /** Stops the running session; does nothing when none is running. */
    fun stop(context: Context) {
        if (session == null) return
        session = null
        _state.value = EchoState()
        context.startService(
            Intent(context, EchoRecordingService::class.java).setAction(EchoRecordingService.ACTION_STOP),
        )
    }

    /** The service ended [sessionKey] by itself (its length ran out, the microphone was lost): none runs now. */
    fun ended(sessionKey: String) {
        if (session?.sessionKey != sessionKey) return
        session = null
        _state.value = EchoState()
    }

    /**
     * How many seconds Rewind keeps for [accountId]: 0 while the microphone permission is missing
     * (nothing can be kept), else the length the account (by default the signed-in one) set in Rewind's
     * settings (EchoSessionManager.recordingLength, `native_preferences`), by default one hour.
     */
    fun rewindDuration(context: Context, accountId: String?): Long {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return 0L
        }
        return EchoSessionManager.recordingLength(context, accountId ?: EchoSessionManager.currentSession()?.accountId)
    }

    /**
     * Starts Rewind for the signed-in account (SessionScreenBuilder's permission result): it needs
     * an account, the microphone permission and one of the allowed lengths; without Pro the length
     * is capped at one hour. A new session id is stored as the account's active session and the
     * foreground service gets it with the length and the location choice. Returns the message to
     * show when nothing started, or null; a running session is left as it is.
     */
    fun start(context: Context, lengthSeconds: Long, includeLocation: Boolean, allowLongSessions: Boolean): String? {
        if (session != null) return null
        val account = EchoSessionManager.currentSession() ?: return "Sign in to use Rewind."
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return "Microphone access is off. Enable it in Android settings to start Rewind."
        }
        val length = if (allowLongSessions) lengthSeconds else minOf(lengthSeconds, 3600L)
        if (length !in REWIND_LENGTHS) return null
        val sessionId = UUID.randomUUID().toString()
        val pointer = EchoSessionManager.accountPreferences(context, account.accountId)
        @Suppress("UNCHECKED_CAST")
        (pointer.secondValue as (Any?) -> Any?)(Json.encodeToString(ActiveSession.serializer(), ActiveSession(sessionId)))
        val intent = Intent(context, EchoRecordingService::class.java)
            .setAction(EchoRecordingService.ACTION_START)
            .putExtra(EchoRecordingService.EXTRA_SESSION, sessionId)
            .putExtra(EchoRecordingService.EXTRA_INCLUDE_LOCATION, includeLocation)
            .putExtra(EchoRecordingService.EXTRA_LENGTH_SECONDS, length)
        // A refused foreground-service start becomes a logged error and a message, not a crash.
        val refused = runCatching { ContextCompat.startForegroundService(context, intent) }.exceptionOrNull()
        if (refused != null) {
            EchoSessionManager.log(4, "rewind_service_start_refused", null, refused)
            return "Couldn't start the microphone. Close other apps that use the microphone and try again."
        }
        session = EchoSession(sessionId, account.accountId)
        _state.value = EchoState(isRecording = true, sessionKey = sessionId)
        return null
    }

    /** The Rewind lengths, in seconds, that can be chosen: 1, 2, 3 and 8 hours (8 is Pro). */
    val REWIND_LENGTHS = listOf(3600L, 7200L, 10800L, 28800L)
}
