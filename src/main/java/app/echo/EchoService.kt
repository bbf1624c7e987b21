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
    private const val PREFS = "echo"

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

    /**
     * How many seconds Rewind keeps for [accountId]: 0 while the microphone permission is missing
     * (nothing can be kept), else the length the account set, by default
     * EchoRecordingService.DEFAULT_LENGTH_SECONDS.
     */
    fun rewindDuration(context: Context, accountId: String?): Long {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return 0L
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getLong("length_" + (accountId ?: ""), EchoRecordingService.DEFAULT_LENGTH_SECONDS)
    }
}
