package app.ui2

/** A paragraph's start and end within a recording. */
internal data class RewindParagraphSpan(
    val id: String,
    val start: Long,
    val end: Long,
    val recordingId: String,
    val wholeRecording: Boolean,
)
