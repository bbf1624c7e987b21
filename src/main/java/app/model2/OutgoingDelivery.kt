/*
 * Tracks one outgoing user message as an immutable value moving through the phases preparing,
 * sending, failed and accepted. Each event passed to transition, or to applyEvent (which builds
 * the Event2 itself), returns one of three results: a changed copy, this unchanged, or null to
 * drop the delivery. Events for another scope or clientId leave it unchanged.
 */
package app.model2

import kotlinx.serialization.Serializable as f_2

@f_2
data class OutgoingDelivery(
    val scope: String,
    val clientId: String,
    val text: String,
    val phase: String = "preparing",
    val attempt: Int = 0,
    val receiptKey: String? = null,
    val serverMessageId: String? = null,
    val failureCode: String? = null,
    val retryable: Boolean = false
) {
    init {
        // copy also runs this check, so every phase string that transition writes must be one of
        // these four.
        require(phase in setOf("preparing", "sending", "failed", "accepted"))
    }

    val isPending: Boolean get() = phase == "preparing" || phase == "sending"
    val isRetryableFailure: Boolean get() = phase == "failed" && retryable

    /**
     * Needs the same scope and role "user", then any one of clientId, serverMessageId or
     * receiptKey to be equal; a null serverMessageId or receiptKey matches nothing.
     */
    fun matchesMessage(message: Message): Boolean = message.scope == scope &&
        message.role == "user" && (
        message.clientId == clientId ||
            serverMessageId?.let { message.id == it } == true ||
            receiptKey?.let { message.receiptKey == it } == true)

    /**
     * Only "dismissed" in the failed phase makes transition return null, and that null becomes
     * this here, so removal is visible only through transition.
     */
    fun applyEvent(
        type: String,
        attempt: Int? = null,
        code: String? = null,
        retryable: Boolean? = null,
        receiptKey: String? = null,
        serverMessageId: String? = null
    ): OutgoingDelivery =
        transition(
            Event2(
                type = type,
                scope = scope,
                clientId = clientId,
                attempt = attempt,
                code = code,
                retryable = retryable,
                receiptKey = receiptKey,
                serverMessageId = serverMessageId
            )
        ) ?: this

    fun transition(event: Event2): OutgoingDelivery? {
        require(event.type in setOf("attemptStarted", "attemptFailed", "receiptAccepted", "messageObserved", "restored", "dismissed"))
        if (event.scope != scope || event.clientId != clientId) return this
        return when (event.type) {
            "attemptStarted" -> if ((phase == "preparing" || isRetryableFailure) &&
                (event.attempt ?: -1) > attempt
            ) {
                // Only from preparing or a retryable failure, and only for a larger attempt: at
                // attempt 2, event attempt 3 moves to sending with 3. A missing attempt counts as
                // -1 and never exceeds an attempt of 0 or more.
                copy(phase = "sending", attempt = event.attempt!!, failureCode = null, retryable = false)
            } else {
                this
            }
            "receiptAccepted" -> if (phase == "accepted") {
                this
            } else {
                // Repeats in accepted are ignored. receiptKey takes the event's value even when it
                // is null, while serverMessageId keeps the old one if the event has none.
                copy(
                    phase = "accepted",
                    receiptKey = event.receiptKey,
                    serverMessageId = event.serverMessageId ?: serverMessageId,
                    failureCode = null,
                    retryable = false
                )
            }
            "messageObserved" -> if (matchesMessage(
                    Message(
                        event.scope,
                        event.messageId.orEmpty(),
                        event.role.orEmpty(),
                        event.messageClientId,
                        event.messageReceiptKey
                    )
                )
            ) {
                // The probe Message gets an empty id and role when they are absent, and an empty
                // role is never "user", so such events never match.
                copy(serverMessageId = event.messageId)
            } else {
                this
            }
            "attemptFailed" -> if (phase == "accepted" ||
                event.attempt == null ||
                event.attempt != attempt
            ) {
                // At attempt 2, a failure for attempt 1 is stale and ignored.
                this
            } else {
                // A null retryable counts as false.
                copy(phase = "failed", failureCode = event.code, retryable = event.retryable == true)
            }
            "restored" -> if (phase in listOf("preparing", "sending")) {
                // Work still pending on restore becomes a retryable "unconfirmed" failure, which a
                // later attemptStarted with a larger attempt can resend.
                copy(phase = "failed", failureCode = "unconfirmed", retryable = true)
            } else {
                this
            }
            "dismissed" -> if (phase == "failed") null else this
            else -> error("Unknown delivery event")
        }
    }
}
