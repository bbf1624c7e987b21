package app.model2

/** The server's receipt for a message that went out, kept by its client id (ConversationState.outgoingAfter). */
data class OutgoingMessageReceipt(val messageId: String, val submissionId: String?)
