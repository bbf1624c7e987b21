/*
 * Immutable snapshot of a recording for display: phase, connection, mode, committed and interim
 * text, timings, input level, plus an optional failure and stop reason.
 */
package app.data

data class VoiceState(
  val phase: RecordingState,
  val connection: ConnectionState,
  val mode: FocusAction,
  val committed: String,
  val interim: String,
  val elapsedMs: Long,
  val remainingMs: Long,
  val silenceMs: Long,
  val level: Float,
  val failure: MicrophoneStatus?,
  val stoppedBy: StopReason?
)
