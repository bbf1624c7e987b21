package app.model2

import kotlinx.serialization.Serializable

/**
 * Unread state of one owner's space. ownerId is required; an absent chatUnread is 0 and an absent
 * todayNew is false.
 */
@Serializable
data class SpaceUnread(
    val ownerId: String,
    val chatUnread: Int = 0,
    val todayNew: Boolean = false,
)
