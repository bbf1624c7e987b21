package app.rewind

import java.time.Instant

/**
 * What the Rewind screens show about the recording, held by [EchoSessionManager.state].
 *
 * status is one of "idle", "starting", "recording", "paused", "stopping", "saving", "stopped" and
 * "failed". A new state is "idle"; a state that was never started, has stopped or has failed is
 * terminal. message is the text shown to the user (a refusal, or why the microphone is paused);
 * stopsAt is when the session ends by itself.
 */
data class EchoRecordingState(
    val status: String = "idle",
    val sessionId: String? = null,
    val startedAt: Instant? = null,
    val stopsAt: Instant? = null,
    val uploadFailing: Boolean = false,
    val message: String? = null,
    val showDatePicker: Boolean = false,
) {
    /** True when nothing is running: a stop request has nothing left to stop. */
    val isTerminal: Boolean
        get() = status == "idle" || status == "stopped" || status == "failed"

    fun isStarting(): Boolean = status == "starting"

    /** Paused is not recording: callers that mean "a session is on" check both. */
    fun isRecording(): Boolean = status == "recording"

    fun isPaused(): Boolean = status == "paused"

    fun isStopping(): Boolean = status == "stopping"

    fun isSaving(): Boolean = status == "saving"
}
