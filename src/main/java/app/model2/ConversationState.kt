/*
 * Holds one snapshot of a conversation screen's state as an immutable data class, so changes are
 * made with copy() and every field starts at an empty or idle default.
 */
package app.model2

/**
 * connected and needsReconnect are computed from busy and connectionLost, so they are not
 * constructor parameters, are not compared by equals and change only when those two fields change.
 */
data class ConversationState(
    val conversationId: String? = null,
    val title: String? = null,
    val messages: List<Message> = emptyList(),
    val steps: List<Step> = emptyList(),
    val tools: List<ToolState> = emptyList(),
    val busy: Boolean = false,
    val sending: Boolean = false,
    val loading: Boolean = false,
    val connectionLost: Boolean = false,
    val sendError: String? = null,
    val hasPendingMessage: Boolean = false,
    val activeSubmissionIds: Set<String> = emptySet(),
    val pendingVoice: PendingVoiceState? = null,
    val hasOlder: Boolean = false,
    val loadingOlder: Boolean = false,
    val historyHydrating: Boolean = false,
    val replyEnded: ReplyEnd? = null,
    val branch: ConversationBranch? = null,
    val access: ConversationAccess? = null,
    val hasSavedMessageReceipt: Boolean = false,
    val outgoing: List<LocalArtifactSyncIntent> = emptyList(),
    val outgoingAfter: Map<String, OutgoingMessageReceipt> = emptyMap(),
    val deliveryRecovery: String? = null,
    val historyChecked: Boolean = false,
) {
    /** A reply is streaming in over the conversation's live connection. */
    val connected: Boolean get() = busy

    /** The live connection was lost and has to be made again. */
    val needsReconnect: Boolean get() = connectionLost
}
