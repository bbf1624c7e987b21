package app.model2

/** The receipt kept for a message sent after another ([ConversationState.outgoingAfter], by client id). */
class OutgoingMessageReceipt
