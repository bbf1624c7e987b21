/*
 * Immutable snapshot holding nullable ids and status, the text, five untyped lists and three
 * boolean flags.
 */
package app.model2

data class StreamState(
    val messageId: String?,
    val submissionId: String?,
    val status: String?,
    val text: String,
    val tools: List<Any?>,
    val deviceRequests: List<Any?>,
    val steps: List<Any?>,
    val files: List<Any?>,
    val errors: List<Any?>,
    val aborted: Boolean,
    val finished: Boolean,
    val done: Boolean
)
