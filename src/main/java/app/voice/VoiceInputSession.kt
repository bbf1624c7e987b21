package app.voice

import app.data.FocusAction
import app.data.RecordingSession
import app.data.StopReason
import app.data.VoiceSessionOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The chat's voice input: one dictation (RecordingSession) at a time, opened with the options
 * [open] gives for the chosen mode (hold, hands-free). Its live state is [state]; the finished
 * transcript goes to [onText], with the reason it stopped. [recording] is told when a dictation
 * starts (true) and when it has ended (false).
 */
class VoiceInputSession(
    private val open: (FocusAction) -> VoiceSessionOptions,
    private val onText: (VoiceTextInfo) -> Unit,
    private val recording: (Boolean) -> Unit = {},
) {
    class State {
        internal val mutable = MutableStateFlow(ViewState())
        val flow: StateFlow<ViewState> = mutable
        val value: ViewState get() = mutable.value
    }

    val state = State()

    @Volatile
    var current: RecordingSession? = null
        private set
    private var watch: Job? = null

    /** The dictation [recording] was last told of. */
    @Volatile
    private var recorder: RecordingSession? = null

    /** Starts a dictation unless one is taking audio; returns it. */
    @Synchronized
    fun start(mode: FocusAction): RecordingSession? {
        if (state.value.isActive) return null
        val options = open(mode)
        val session = RecordingSession(options)
        current = session
        watch?.cancel()
        watch = options.scope.launch {
            val follow = launch {
                session.state.collect { live -> state.mutable.update { it.copy(session = live, sessionId = session.sessionId) } }
            }
            recorder = session
            recording(true)
            session.start(mode)
            // A dictation started meanwhile keeps the microphone; it tells of its own end.
            val result = try { session.result.await() } finally { if (recorder === session) recording(false) }
            follow.cancel()
            val last = session.state.value
            val info = result?.let { VoiceTextInfo(it.text, false, it.session, mode, last.stoppedBy) }
            state.mutable.update { it.copy(session = last, sessionId = session.sessionId, result = info ?: it.result) }
            if (info != null && info.raw.isNotBlank()) onText(info)
        }
        return session
    }

    /** Stops taking audio (a null reason is the user's stop); the transcript still completes. */
    fun reportLimit(reason: StopReason?) {
        current?.finish(reason)
    }

    /** Drops the dictation and its journal. */
    fun cancel() {
        current?.cancel()
    }

    /** Clears a finished dictation from the panel; an active one is left alone. */
    @Synchronized
    fun reset() {
        if (state.value.isActive) return
        current = null
        state.mutable.value = ViewState()
    }
}
