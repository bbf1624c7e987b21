package app.voice

import app.data.MicrophoneStatus
import app.data.RecordingState
import app.data.StopReason

/**
 * What the voice input shows: the current dictation's state ([session], null before the first),
 * its id, and the text of the last finished one.
 */
data class ViewState(
    val session: app.data.VoiceState? = null,
    val sessionId: String? = null,
    val result: VoiceTextInfo? = null,
) {
    /** Starting, Recording or Paused; a finishing dictation no longer takes audio. */
    val isActive: Boolean
        get() = session?.phase?.isActive == true

    /** The panel's notice for the current dictation. */
    val notice: VoiceState
        get() {
            val current = session ?: return VoiceState.Empty
            return when {
                current.failure == MicrophoneStatus.Unauthorized -> VoiceState.Unauthorized
                current.failure == MicrophoneStatus.Rejected -> VoiceState.Rejected
                current.failure == MicrophoneStatus.Microphone -> VoiceState.Microphone
                current.phase == RecordingState.Pending -> VoiceState.Pending
                current.stoppedBy == StopReason.Limit -> VoiceState.Limit
                current.stoppedBy == StopReason.Silence -> VoiceState.Silence
                else -> VoiceState.Empty
            }
        }
}
