package app.rewind

import ai.impo.nativebridge.EchoRecordingService
import android.content.Context
import android.util.Log
import androidx.work.WorkManager
import app.action.AppHelpers
import app.core.AgentTask
import app.core.RefreshCoroutine2
import app.model2.EchoBackgroundJob
import app.tasks.TaggedHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mathutil.CodeApi
import java.io.File

/**
 * Process-wide recording state and per-account recording preferences shared by
 * the app and [EchoRecordingService].
 */
object EchoSessionManager {

    // -- providers ------------------------------------------------------------
    @Volatile
    var sessionProvider: () -> NativeAccount? = { null }

    @Volatile
    var locationProvider: () -> Any? = { null }

    /** Gives the signed-in account's API token, read again on each call. */
    @Volatile
    var tokenProvider: () -> String? = { null }

    // -- state ----------------------------------------------------------------

    private val _state = MutableStateFlow(EchoRecordingState())
    val state: StateFlow<EchoRecordingState> = _state

    /** The writable side of [state], for the screens that set a message or a new state. */
    val uiState: MutableStateFlow<EchoRecordingState>
        get() = _state

    private val _events = MutableStateFlow(EchoMeterLevel())
    val events: StateFlow<EchoMeterLevel> = _events

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Recording lengths, in seconds, that may be stored.
    private val allowedLengths = listOf(3600L, 7200L, 10800L, 28800L)

    @Volatile
    var lastCheckedMillis: Long = -60_000L

    // Change detection

    private var lastAccountId: String? = null

    fun currentSession(): NativeAccount? = sessionProvider()

    /**
     * Gives per-account keys, e.g. "length" becomes "length_<encoded id>".
     */
    fun sessionKey(base: String, accountId: String): String {
        val hash = CodeApi.encode(accountId.toByteArray())
        return "${base}_$hash"
    }

    // -- audio storage ----------------------------------------------------------

    fun audioDirectory(context: Context): File = File(context.filesDir, "echo")

    /**
     * Integer division drops the remainder: 5400 gives "1 hour", 7200 gives "2 hours".
     */
    fun formatHours(seconds: Long): String {
        val hours = seconds / 3600
        return if (hours == 1L) "1 hour" else "$hours hours"
    }

    // -- preferences --------------------------------------------------------------

    fun accountPreferences(context: Context, accountId: String): TaggedHolder {
        val prefs = context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
        val key = sessionKey("active_session", accountId)
        return TaggedHolder(
            { prefs.getString(key, null) },
            { value: String? -> prefs.edit().putString(key, value).apply() },
        )
    }

    fun sessionEndPreferences(context: Context, accountId: String): TaggedHolder {
        val prefs = context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
        // Same key as sessionKey("session_ends", accountId), so deleteRecording removes it too.
        val key = "session_ends_${CodeApi.encode(accountId.toByteArray())}"
        // The account's ended sessions, kept as a JSON list; a missing key reads as null, an empty list.
        return TaggedHolder(
            { prefs.getString(key, null) },
            { value: String? ->
                if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putString(key, value).apply()
            },
            0,
        )
    }

    fun recordingLength(context: Context, accountId: String?): Long {
        val prefs = context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
        // A null account reads "length_null", which setRecordingLength never writes, so it yields
        // 3600.
        val hash = accountId?.let { CodeApi.encode(it.toByteArray()) }
        val length = prefs.getLong("length_$hash", 3600L)
        // Stored values outside allowedLengths, e.g. 5400, fall back to one hour.
        return if (length in allowedLengths) length else 3600L
    }

    fun setRecordingLength(context: Context, seconds: Long) {
        val accountId = currentSession()?.accountId ?: return
        // Lengths outside allowedLengths are dropped without writing anything.
        if (seconds !in allowedLengths) return
        context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
            .edit()
            .putLong("length_${CodeApi.encode(accountId.toByteArray())}", seconds)
            .apply()
    }

    fun setLocationEnabled(context: Context, enabled: Boolean) {
        val accountId = currentSession()?.accountId ?: return
        val prefs = context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
        val key = "location_${CodeApi.encode(accountId.toByteArray())}"
        // An unchanged setting writes nothing and leaves any running service alone.
        if (prefs.getBoolean(key, false) == enabled) return
        prefs.edit().putBoolean(key, enabled).apply()
        if (!enabled) {
            // Stop location tracking in a running service right away.
            val service = EchoRecordingService.instanceRef?.get() ?: return
            service.locationEnabled = false
            service.locationTracker?.stop()
            service.locationTracker = null
        }
    }

    // -- actions ------------------------------------------------------------------

    fun recordError(code: String, detail: String? = null, throwable: Throwable? = null) {
        val crashlytics = AppHelpers.crashlytics ?: return
        // Failures while reporting are swallowed so recordError never throws.
        runCatching {
            crashlytics.recordException(AppHelpers.createNonFatal(code, detail, throwable))
        }
    }

    /**
     * Writes one line to the log under the "Rewind" tag. priority is an android.util.Log level
     * (4 is INFO); detail and error are appended when given.
     */
    fun log(priority: Int, event: String, detail: String? = null, error: Throwable? = null) {
        val message = if (detail == null) event else "$event: $detail"
        Log.println(priority, "Rewind", if (error == null) message else message + "\n" + Log.getStackTraceString(error))
    }

    /**
     * Brings the state in line with the current account after the process starts. No account has
     * been seen yet, so this takes the account-change path: a stored session that the service no
     * longer runs is finished as stale.
     */
    suspend fun restore(context: Context) {
        onAccountChanged(context)
    }

    fun requestStop(context: Context) {
        // True means a running service took the command and will update state itself.
        if (RecordingCommands.send("ai.impo.echo.STOP")) return
        // No running service took the command, so mark the state stopped here.
        _state.update { current ->
            if (!current.isTerminal) current.copy(status = "stopped") else current
        }
        _events.value = EchoMeterLevel()
    }

    fun onAccountChanged(context: Context) {
        val account = currentSession()
        // The service job is launched on every call, even when the account has not changed.
        EchoRecordingService.instanceRef?.get()?.let { svc ->
            svc.scope.launch(block = EchoBackgroundJob(svc, null, 5))
        }
        val newId = account?.joiner?.separator
        // The check and update share one lock so two concurrent calls cannot both treat the same
        // account as new. A null account gives a null id, so repeated signed-out calls are no
        // change.
        synchronized(this) {
            if (lastAccountId == newId) return
            lastAccountId = newId
        }
        // A new account starts from a fresh state and an empty meter.
        _state.value = EchoRecordingState()
        _events.value = EchoMeterLevel()
        val appContext = context.applicationContext
        val stale = account?.let { acc ->
            val holder = accountPreferences(appContext, acc.accountId)
            synchronized(holder) {
                val activeData = holder.getCurrentSession()
                // A session still live in the service is not stale; otherwise drop the stored pointer.
                if (activeData != null && activeData.sessionId in EchoRecordingService.activeSessionIds) {
                    null
                } else {
                    // Writes only when a pointer is stored.
                    if ((holder.firstValue as () -> Any?)() != null) {
                        (holder.secondValue as (Any?) -> Any?)(null)
                    }
                    activeData
                }
            }
        }
        // stale is null when there is no account or its session is still live.
        scope.launch(block = AgentTask(account, appContext, stale, null, 4))
    }

    suspend fun deleteRecording(context: Context, accountId: String) {
        // Runs on the main dispatcher before any files or keys are removed.
        withContext(Dispatchers.Main.immediate, RefreshCoroutine2(accountId, null, 3))
        val uploads = WorkManager.getInstance(context)
        val key = "echo_upload_${CodeApi.encode(accountId.toByteArray())}"
        uploads.cancelUniqueWork(key)
        val done = CodeApi.childFile(audioDirectory(context), accountId)
        // A missing directory is fine. A failed delete throws before the preferences are cleared,
        // so they stay in place for a retry.
        if (done.exists() && !done.deleteRecursively()) throw IllegalStateException(
            "Could not remove local Rewind audio. Reopen Acme to retry."
        )

        // commit, not apply, so the keys are gone before this returns.
        context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
            .edit().apply {
                listOf("wifi", "location", "length", "session_ends", "session_starts", "active_session")
                    .forEach { remove(sessionKey(it, accountId)) }
            }
            .commit()
    }

    /** Whether the signed-in account adds location to Rewind (the key setLocationEnabled writes). */
    fun locationEnabled(context: Context): Boolean {
        val accountId = currentSession()?.accountId ?: return false
        return context.getSharedPreferences("native_preferences", Context.MODE_PRIVATE)
            .getBoolean("location_${CodeApi.encode(accountId.toByteArray())}", false)
    }
}
