package app.model2

internal val TERMINAL_STATUSES = setOf("completed", "failed", "cancelled")

/**
 * A finished non-user message counts only when it has text or parts, so an empty completed reply
 * stays unresolved.
 */
fun ConversationMessage.isResolved(): Boolean = status in TERMINAL_STATUSES && (role == "user" || text.isNotEmpty() || parts.isNotEmpty())

// A missing local id is only taken over when both copies are the same user message.
fun merge(transport: ConversationMessage, durable: ConversationMessage): ConversationMessage = transport.copy(
    metadata = durable.metadata,
    localId = transport.localId
        ?: durable.localId?.takeIf { transport.role == "user" && durable.role == "user" && transport.id == durable.id },
)
