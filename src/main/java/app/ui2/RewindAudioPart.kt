/*
 * Holds a recording's audio URL with start, end and before values.
 */
package app.ui2

data class RewindAudioPart(
    val recordingId: String,
    val url: String,
    val start: Long,
    val end: Long,
    val before: Long,
)
