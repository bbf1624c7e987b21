/*
 * Pairs a message id with a PlaybackState; equality and copy cover both fields.
 */
package app.ui2

data class Reading(
    val messageId: String,
    val phase: PlaybackState,
)
