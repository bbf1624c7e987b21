package app.model2

import kotlinx.serialization.Serializable

/**
 * The unread state of one session: the last sequence the reader has seen, whether the session
 * has unread messages and how many, and the owner, task and place it belongs to. Only sessionId
 * is required; unread counts as true when absent.
 */
@Serializable(with = SessionUnreadSerializer::class)
data class SessionUnread(
    val sessionId: String,
    val ownerId: String? = null,
    val taskId: String? = null,
    val lastReadSeq: Int = 0,
    val unread: Boolean = true,
    val unreadCount: Int = 0,
    val place: String? = null,
)
