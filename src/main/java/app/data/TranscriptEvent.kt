package app.data

/**
 * A message of the transcription socket: Ready, Ack, Interim, Commit, Done or Error.
 */
interface TranscriptEvent
