/*
 * Transcript event with an error code and a retryable flag.
 */
package app.data

data class ErrorUpdate(val code: String, val retryable: Boolean) : TranscriptEvent {
    override fun toString(): String = "Error(code=$code, retryable=$retryable)"
}
