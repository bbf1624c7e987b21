/*
 * Immutable holder pairing a value string with its label string.
 */
package app.ui2

internal data class ReplyFeedbackOption(
    val value: String,
    val label: String,
)
