/*
 * Pairs a session string with its text.
 */
package app.data

data class VoiceResult(
    val session: String,
    val text: String
)
