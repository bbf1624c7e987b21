/*
 * Serializable data class carrying an event's type, scope and client id, with every other field
 * optional and null when absent, so decoding accepts payloads that carry only those three fields.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class Event2(
    val type: String,
    val scope: String,
    val clientId: String,
    val attempt: Int? = null,
    val code: String? = null,
    val retryable: Boolean? = null,
    val receiptKey: String? = null,
    val serverMessageId: String? = null,
    val messageId: String? = null,
    val role: String? = null,
    val messageClientId: String? = null,
    val messageReceiptKey: String? = null,
) {
    /**
     * Prints each property in declaration order, nulls as null, under the label Event.
     */
    override fun toString(): String =
        "Event(type=$type, scope=$scope, clientId=$clientId, attempt=$attempt, code=$code, retryable=$retryable, " +
            "receiptKey=$receiptKey, serverMessageId=$serverMessageId, messageId=$messageId, role=$role, " +
            "messageClientId=$messageClientId, messageReceiptKey=$messageReceiptKey)"
}
