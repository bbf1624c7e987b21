package app.ui2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import app.model2.GadgetLiveState as LiveState
import app.model2.GadgetPhase as Phase
import app.model2.OwnershipState as SessionOwnership
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

/**
 * One live call session (a voice call with the agent, or a Gadget Live): [socket] loads the
 * address of the backend's realtime socket (a call or live ticket joined into a URL), the session
 * opens it, streams the microphone through [AudioCallSession] and plays what comes back, and keeps
 * the live state ([connectionState]) from the socket's events. [onSocket] turns a failed start
 * into the line shown to the user; [viewerNotice] is shown when the microphone can't be used (the
 * call goes on, listen-only).
 */
class ViewerSession(
    context: Context,
    val socket: suspend () -> Any?,
    val viewerNotice: String,
    val onSocket: (Exception) -> String
) {

    /**
     * Holds the application context, not the one passed in.
     */
    val appContext: Context = context.applicationContext

    val scope: CoroutineScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main.immediate
        )

    val httpClient: OkHttpClient =
        OkHttpClient.Builder().run {

            connectTimeout(20L, TimeUnit.SECONDS)

            readTimeout(
                0L,
                TimeUnit.MILLISECONDS
            )

            pingInterval(
                20L,
                TimeUnit.SECONDS
            )

            build()
        }

    /**
     * Starts in CONNECTING; connect refuses once the phase is ENDED.
     */
    val _connectionState: MutableStateFlow<LiveState> =
        MutableStateFlow(
            LiveState(
                Phase.CONNECTING,
                "",
                null,
                null,
                900000,
                emptyMap(),
                emptyList(),
                emptyList(),
                "",
                "",
                SessionOwnership.FREE,
                null,
                null
            )
        )

    val connectionState: MutableStateFlow<LiveState> =
        _connectionState

    val _sharedLinks: MutableStateFlow<Any?> =
        MutableStateFlow(null)

    val sharedLinks: MutableStateFlow<Any?> =
        _sharedLinks

    val _errorMessage: MutableStateFlow<String?> =
        MutableStateFlow(null)

    val errorMessage: MutableStateFlow<String?> =
        _errorMessage

    val _loading: MutableStateFlow<Boolean> =
        MutableStateFlow(false)

    val loading: MutableStateFlow<Boolean> =
        _loading

    @Volatile
    var webSocket: WebSocket? = null

    @Volatile
    @JvmField
    var connection: AudioCallSession? = null

    var visible: Boolean? = null

    var pendingStart = false

    var lifecycleJob: Job? = null

    @Volatile
    var closed = false

    fun onVisibilityChanged(visible: Boolean) {

        this.visible = visible

        // Hiding reports viewerNotice and returns; showing connects only if pendingStart is set.
        if (!visible) {

            _errorMessage.value =
                viewerNotice

            return
        }

        if (pendingStart) {
            connect()
        }
    }

    fun connect() {

        // No-op when a connection exists, after disconnect, or once the phase is ENDED.
        if (connection != null ||
            closed ||
            connectionState.value.phase == Phase.ENDED
        ) return

        val session = AudioCallSession(
            appContext,
            AudioListener(
                this,
                2
            )
        )

        session.loading = _loading.value

        try {
            // connection is assigned only after start succeeds; a failed start is stopped and
            // leaves connection null, so a later connect can retry.
            session.start()
            connection = session
        } catch (_: Exception) {
            session.stop()
            notice.value = viewerNotice
        }
    }

    fun disconnect() {
        // Set first so a connect racing with this call sees it and returns.
        closed = true

        // 1000 is the WebSocket normal-closure code.
        webSocket?.close(
            1000,
            "left"
        )

        webSocket = null

        connection?.stop()

        connection = null

        scope.cancel(
            null
        )
    }

    /** A notice under the call's status (the microphone can't be used), or null. */
    val notice = MutableStateFlow<String?>(null)

    /** While muted, no microphone audio is sent (AudioListener checks it per frame). */
    val muted = MutableStateFlow(false)

    /** True while the agent's audio is still playing. */
    val playbackActive = MutableStateFlow(false)

    private var started = false

    /**
     * Starts the call once: asks for the microphone when it is not granted (the answer comes back
     * through [onMicPermissionResult]) and meanwhile loads the socket's address and opens it.
     */
    fun start(context: Context, micPermission: ActivityResultLauncher<String>) {
        if (started || closed) return
        started = true
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            pendingStart = true
        } else {
            runCatching { micPermission.launch(Manifest.permission.RECORD_AUDIO) }
                .onFailure { onMicPermissionResult(false) }
        }
        lifecycleJob = scope.launch { open() }
    }

    /** A granted microphone starts the audio once the socket is open; a refused one leaves the call listen-only. */
    fun onMicPermissionResult(granted: Boolean) {
        if (granted) {
            pendingStart = true
            if (webSocket != null) connect()
        } else {
            notice.value = viewerNotice
        }
    }

    private suspend fun open() {
        val url = try {
            socket() as String
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            _errorMessage.value = onSocket(e)
            completeConnection("unavailable")
            return
        }
        if (closed) return
        webSocket = httpClient.newWebSocket(Request.Builder().url(url).build(), RealtimeSocketListener(this))
        if (pendingStart) connect()
        // The agent's audio: the playing flag follows what is queued or still in the track.
        scope.launch {
            while (isActive && !closed) {
                setActive(connection?.hasPendingPlayback == true)
                delay(100)
            }
        }
        // A call lasts at most maxMs (15 minutes) even if the server does not end it.
        scope.launch {
            delay(connectionState.value.maxMs.toLong())
            completeConnection("max_duration")
        }
    }

    fun setActive(active: Boolean) {
        if (playbackActive.value != active) playbackActive.value = active
    }

    fun setMuted(value: Boolean) {
        muted.value = value
    }

    /** Applies one realtime event to the live state; an "error" event shows its message. */
    fun handleEvent(event: JsonObject) {
        if (task.dispatch.Reducer.str(event, "type") == "error") {
            _errorMessage.value = task.dispatch.Reducer.str(event, "message")
        }
        _connectionState.update { LiveState.applyUpdate(it, event) }
        if (connectionState.value.phase == Phase.ENDED) stopAudio()
    }

    /** The socket closed or the call ran out: ended with [state] as the reason (a reason already set stays). */
    fun completeConnection(state: String) {
        _connectionState.update {
            if (it.phase == Phase.ENDED) it else it.copy(phase = Phase.ENDED, endedReason = state)
        }
        stopAudio()
        webSocket?.close(1000, null)
        webSocket = null
    }

    /** Asks the agent to stop speaking and drops what is queued to play. */
    fun interrupt() {
        connection?.queue?.clear()
        webSocket?.send("{\"type\":\"interrupt\"}")
    }

    /** Asks the backend to end the session ("exit"); the socket's close then ends it here. */
    fun end() {
        webSocket?.send("{\"type\":\"exit\"}")
    }

    /** The user's "End call": tells the backend, then ends the call here at once. */
    fun hangUp() {
        end()
        completeConnection("app")
    }

    /** The screen left: everything is released. */
    fun close() {
        if (!closed) {
            end()
            disconnect()
        }
    }

    private fun stopAudio() {
        connection?.stop()
        connection = null
        setActive(false)
    }
}
