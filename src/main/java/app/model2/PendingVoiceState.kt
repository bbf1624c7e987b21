/*
 * Pending voice message state. The secondary constructor takes files first and always sets
 * retryable to true.
 */
package app.model2

data class PendingVoiceState(
    val clientMessageId: String,
    val transcribing: Boolean,
    val retryable: Boolean,
    val files: List<String>
) {
    constructor(
        files: List<String>,
        clientMessageId: String,
        transcribing: Boolean,
    ) : this(clientMessageId, transcribing, true, files)
}
