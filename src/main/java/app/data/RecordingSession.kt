package app.data

import android.media.AudioRecord
import app.common.AppUtils
import java.util.UUID
import kotlin.math.sqrt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okio.ByteString.Companion.toByteString
import org.json.JSONObject

/**
 * One dictation: the microphone is read in 100 ms chunks of 16 kHz mono PCM (VoiceCapture, on its
 * own thread), each chunk is kept and streamed over the transcription socket, and the socket's
 * messages (ready, ack, interim, commit, done, error) build the live transcript in [state]. Commits
 * and the start/finish/complete marks go to the session's journal in [config].store, so a dictation
 * that ends offline stays Pending and can be restored. All mutable fields are guarded by [lock].
 *
 * Socket protocol (text frames are JSON with "type"): on open the client sends the segment message
 * (AppUtils.segmentMessage) saying from which ms and segment the audio that follows starts; audio
 * goes as binary frames; "finish" with endMs ends the input. The server answers "ready" (maxMs),
 * "ack" (ms), "interim" (seg, text), "commit" (seg, text, startMs, endMs), "done" (nextSeg) and
 * "error" (code, retryable).
 */
class RecordingSession(val config: VoiceSessionOptions) : RecordingListener {
    val sessionId: String = config.sessionId ?: UUID.randomUUID().toString()

    /** The journal and the stored audio are kept under the session id. */
    val conversationId: String get() = sessionId

    @JvmField
    val lock = Any()

    val state = MutableStateFlow(
        VoiceState(
            RecordingState.Starting, ConnectionState.Connecting, FocusAction.Undecided, "", "",
            0L, config.maxMs, 0L, 0f, null, null
        )
    )

    /** Committed text by segment index. */
    val indexMap = LinkedHashMap<Int, SegmentText>()
    private val interims = LinkedHashMap<Int, SegmentText>()

    /** Audio chunks (3,200 bytes = 100 ms each) by chunk index. */
    val chunks = HashMap<Int, ByteArray>()
    var chunkCount = 0
    var nextSeg = 0

    /** Audio up to this point is covered by commits; a reconnect resends from here. */
    var contiguousEndMs = 0L
    var maxMs = config.maxMs
    var silentChunks = 0

    val clock: () -> Long = config.now
    var startClockMs = 0L

    var capture: VoiceCapture? = null
    var webSocket: SocketSession? = null

    /** Passes on [webSocket]'s callbacks; a replaced socket's is detached, so its late close is not heard. */
    private var socketListener: DelegatingListener? = null
    var sessionOpen = false
    var handshakeDone = false
    var finishing = false
    var reconnectAttempt = 0
    private var connectJob: Job? = null
    private var timeoutJobs: List<Job> = emptyList()

    /** Completes with the final transcript once the server is done (or null when cancelled). */
    val result = CompletableDeferred<VoiceResult?>()

    /** Journal writes, run one after another in the order they were queued. */
    private val journal = Channel<suspend () -> Unit>(Channel.UNLIMITED).also { queue ->
        config.scope.launch { for (write in queue) runCatching { write() } }
    }

    private fun record(write: suspend () -> Unit) {
        journal.trySend(write)
    }

    /**
     * Starts capture and the socket. A recorder that cannot start ends the session as Failed with
     * the microphone status (Unauthorized without the permission).
     */
    suspend fun start(mode: FocusAction?) {
        val capture = config.capture
        synchronized(lock) {
            startClockMs = clock()
            // The start runs in the session's scope after the press that made it: a lock (hands-free)
            // that came first is kept, so the mode given here applies only while none is set.
            update { it.copy(mode = mode?.takeIf { _ -> it.mode == FocusAction.Undecided } ?: it.mode) }
        }
        record { config.store.appendEntry(sessionId, Start(sessionId, config.target, config.surface, config.languages, startClockMs)) }
        val status = try {
            if (capture == null) throw IllegalStateException("No audio capture")
            val voiceCapture = VoiceCapture(capture.context, capture.open(), this)
            val cancelled = synchronized(lock) {
                (state.value.phase == RecordingState.Cancelled).also { if (!it) this.capture = voiceCapture }
            }
            if (cancelled) voiceCapture.release() else VoiceCapture.start2(voiceCapture)
            null
        } catch (e: SecurityException) {
            MicrophoneStatus.Unauthorized
        } catch (e: Exception) {
            MicrophoneStatus.Microphone
        }
        synchronized(lock) {
            if (status != null) {
                // A recorder that did not start has no capture thread to release it.
                this.capture?.let { it.active.set(false); it.release() }
                this.capture = null
                update { it.copy(phase = RecordingState.Failed, failure = status) }
                result.complete(null)
                return
            }
            update { if (it.phase == RecordingState.Starting) it.copy(phase = RecordingState.Recording) else it }
            schedule()
        }
    }

    /** Opens a new socket, replacing the current one; callers hold [lock]. */
    fun schedule() {
        if (state.value.phase.let { it == RecordingState.Done || it == RecordingState.Cancelled || it == RecordingState.Failed }) return
        webSocket?.let { old -> webSocket = null; socketListener?.delegate = null; runCatching { old.close() } }
        sessionOpen = false
        handshakeDone = false
        timeoutJobs.forEach { it.cancel() }
        connectJob?.cancel()
        update { it.copy(connection = ConnectionState.Connecting) }
        // Backoff 0, 1, 2, 5, 10 s ... so a dead server is not hammered.
        val wait = if (reconnectAttempt == 0) 0L else backoffMs[minOf(reconnectAttempt, backoffMs.size) - 1]
        reconnectAttempt++
        connectJob = config.scope.launch {
            if (wait > 0) delay(wait)
            // A socket the standby session keeps warm saves the connect; it is ready already.
            val standby = config.standby
            val warm = if (standby == null) null else runCatching { standby.awaitResult(2000L) as SessionPair? }.getOrNull()
            standby?.offerPending(null)
            val token = if (warm != null) null else runCatching { config.token?.invoke() }.getOrNull()
            synchronized(lock) {
                if (webSocket != null || state.value.phase.let { it == RecordingState.Done || it == RecordingState.Cancelled }) {
                    warm?.let { RecognitionSession.releasePending(it) }
                    return@launch
                }
                if (warm != null) {
                    warm.listener.delegate = this@RecordingSession
                    webSocket = warm.recorder
                    socketListener = warm.listener
                    timeoutJobs = listOf(config.scope.launch(block = handshakeTimeout(warm.recorder)))
                    onStart()
                    return@launch
                }
                val listener = DelegatingListener().also { it.delegate = this@RecordingSession }
                val socket = runCatching { config.socket.open(config.url, token, listener) }.getOrNull()
                if (socket == null) {
                    update { it.copy(connection = ConnectionState.Offline) }
                    schedule()
                    return@launch
                }
                webSocket = socket
                socketListener = listener
                timeoutJobs = listOf(
                    config.scope.launch(block = sessionOpenTimeout(socket)),
                    config.scope.launch(block = handshakeTimeout(socket))
                )
            }
        }
    }

    override fun onStart() {
        synchronized(lock) {
            val socket = webSocket ?: return
            sessionOpen = true
            // The audio after the last commit is sent again, from the chunk it starts in.
            SocketSendAction(this, UUID.randomUUID().toString(), contiguousEndMs, nextSeg).invoke(socket)
        }
    }

    override fun onStop() {
        synchronized(lock) {
            if (webSocket == null) return
            webSocket = null
            sessionOpen = false
            handshakeDone = false
            update { it.copy(connection = ConnectionState.Offline) }
            val phase = state.value.phase
            // A finished dictation still waiting for its transcript keeps reconnecting.
            if (phase.isActive || phase == RecordingState.Finishing || phase == RecordingState.Pending) schedule()
        }
    }

    /** A text message from the transcription socket (SocketListener reports it here). */
    override fun onError(message: String) {
        val json = runCatching { JSONObject(message) }.getOrNull() ?: return
        val event: TranscriptEvent = when (json.optString("type")) {
            "ready" -> Ready(json.optLong("maxMs", config.maxMs))
            "ack" -> Ack(json.optLong("ms"))
            "interim" -> InterimUpdate(json.optInt("seg"), json.optString("text"))
            "commit" -> Commit(json.optLong("startMs"), json.optInt("seg"), json.optString("text"), json.optLong("endMs"))
            "done" -> Done(json.optInt("nextSeg"))
            "error" -> ErrorUpdate(json.optString("code"), json.optBoolean("retryable"))
            else -> return
        }
        onEvent(event)
    }

    fun onEvent(event: TranscriptEvent) {
        var complete = false
        synchronized(lock) {
            val socket = webSocket
            when (event) {
                is Ready -> {
                    handshakeDone = true
                    reconnectAttempt = 0
                    maxMs = minOf(config.maxMs, event.maxMs)
                    update { it.copy(connection = ConnectionState.Online) }
                    if (socket != null) {
                        for (index in (contiguousEndMs / 100).toInt() until chunkCount) {
                            chunks[index]?.let { socket.socket.send(it.toByteString()) }
                        }
                        if (finishing) sendFinish(socket)
                    }
                }
                is Ack -> Unit
                is InterimUpdate -> {
                    interims[event.segment] = SegmentText(event.segment, event.text, false)
                    showText()
                }
                is Commit -> {
                    indexMap[event.seg] = SegmentText(event.seg, event.text, true)
                    interims.remove(event.seg)
                    nextSeg = maxOf(nextSeg, event.seg + 1)
                    contiguousEndMs = maxOf(contiguousEndMs, event.endMs)
                    val entry = CommitEntry(event.seg, event.text, event.startMs, event.endMs)
                    record { config.store.appendEntry(sessionId, entry) }
                    showText()
                }
                is Done -> {
                    nextSeg = maxOf(nextSeg, event.nextSeg)
                    if (finishing) {
                        interims.clear()
                        showText()
                        update { it.copy(phase = RecordingState.Done, interim = "") }
                        webSocket = null
                        timeoutJobs.forEach { it.cancel() }
                        socket?.close()
                        complete = true
                    }
                }
                is ErrorUpdate -> {
                    if (event.retryable) {
                        schedule()
                    } else {
                        stopCapture()
                        update { it.copy(phase = RecordingState.Failed, connection = ConnectionState.Offline) }
                        webSocket = null
                        socket?.close()
                        result.complete(null)
                    }
                }
            }
        }
        if (complete) {
            val text = state.value.committed
            record {
                try {
                    config.store.appendEntry(sessionId, CompleteEvent(clock()))
                } finally {
                    result.complete(VoiceResult(sessionId, text))
                }
            }
        }
    }

    /**
     * Ends the input: capture stops, the server is told the end, and the session waits for "done".
     * Without a connection the session is Pending and its journal keeps it for a later restore.
     */
    fun finish(reason: StopReason? = null) {
        val endMs: Long
        synchronized(lock) {
            if (finishing || !state.value.phase.isActive) return
            stopCapture()
            finishing = true
            endMs = chunkCount * 100L
            val socket = webSocket
            if (socket != null && handshakeDone) {
                sendFinish(socket)
                update { it.copy(phase = RecordingState.Finishing, stoppedBy = reason, level = 0f) }
            } else {
                update { it.copy(phase = RecordingState.Pending, stoppedBy = reason, level = 0f) }
                if (socket == null) schedule()
            }
            record { config.store.appendEntry(sessionId, FinishEvent(endMs, clock())) }
        }
    }

    /** Drops the dictation: capture and socket stop and the journal is removed. */
    fun cancel() {
        synchronized(lock) {
            stopCapture()
            connectJob?.cancel()
            timeoutJobs.forEach { it.cancel() }
            webSocket?.close()
            webSocket = null
            update { it.copy(phase = RecordingState.Cancelled, level = 0f) }
        }
        result.complete(null)
        record { config.store.clearSession(sessionId) }
    }

    /** A held dictation locked by sliding up goes on hands-free: a tap then finishes it (holdToTalkLoop). */
    fun lock() {
        synchronized(lock) { update { it.copy(mode = FocusAction.HandsFree) } }
    }

    fun pause() {
        synchronized(lock) {
            if (state.value.phase == RecordingState.Recording) update { it.copy(phase = RecordingState.Paused, level = 0f) }
        }
    }

    fun resume() {
        synchronized(lock) {
            if (state.value.phase == RecordingState.Paused) update { it.copy(phase = RecordingState.Recording) }
            else if (state.value.phase == RecordingState.Pending && webSocket == null) schedule()
        }
    }

    private fun sendFinish(socket: SocketSession) {
        socket.socket.send(JSONObject().put("type", "finish").put("endMs", chunkCount * 100L).toString())
    }

    private fun stopCapture() {
        val current = capture ?: return
        capture = null
        // The capture thread releases the recorder when it sees active turn false.
        current.active.set(false)
    }

    private fun showText() {
        val text = TranscriptJoiner.joinTokens(indexMap.values + interims.values)
        update { it.copy(committed = text.committed, interim = text.interim) }
    }

    private inline fun update(change: (VoiceState) -> VoiceState) {
        state.value = change(state.value)
    }

    companion object {
        val backoffMs = longArrayOf(1000L, 2000L, 5000L, 10000L, 30000L, 60000L)

        /** 100 ms of this level (of full scale) or less counts as silence. */
        const val silenceLevel = 0.02f

        /**
         * Takes one chunk from the capture thread (the caller holds the session lock): it is kept,
         * sent when the socket is ready, and moves the elapsed time, level and silence clock; the
         * length limit and a long silence finish the session.
         */
        @JvmStatic
        fun appendAudio(session: RecordingSession, chunk: ShortArray) {
            val phase = session.state.value.phase
            if (phase != RecordingState.Recording) return
            val bytes = ByteArray(chunk.size * 2)
            var sum = 0.0
            for (i in chunk.indices) {
                val sample = chunk[i].toInt()
                bytes[i * 2] = sample.toByte()
                bytes[i * 2 + 1] = (sample shr 8).toByte()
                sum += sample.toDouble() * sample
            }
            val index = session.chunkCount
            session.chunks[index] = bytes
            session.chunkCount = index + 1
            val level = if (chunk.isEmpty()) 0f else (sqrt(sum / chunk.size) / Short.MAX_VALUE).toFloat()
            session.silentChunks = if (level <= silenceLevel) session.silentChunks + 1 else 0
            val elapsed = session.chunkCount * 100L
            session.state.value = session.state.value.copy(
                elapsedMs = elapsed,
                remainingMs = maxOf(0L, session.maxMs - elapsed),
                silenceMs = session.silentChunks * 100L,
                level = level
            )
            val socket = session.webSocket
            if (socket != null && session.handshakeDone) socket.socket.send(bytes.toByteString())
            when {
                elapsed >= session.maxMs -> session.finish(StopReason.Limit)
                session.silentChunks * 100L >= session.config.silenceFinishMs -> session.finish(StopReason.Silence)
            }
        }

        /** A read error of the microphone ends capture; what was heard is still finished. */
        @JvmStatic
        fun onReadFailed(session: RecordingSession) {
            session.finish(StopReason.Interrupted)
        }
    }
}
