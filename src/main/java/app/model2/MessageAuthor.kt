package app.model2

import kotlinx.serialization.Serializable

/**
 * Who sent a message.
 */
@Serializable
data class MessageAuthor(
    /** The sender's name as sent, or "" when it has none. */
    val name: String = "",
    val self: Boolean = true,
    /** The sender kind as sent, such as `member` or `gadget`. */
    val kind: String? = null,
    val userId: String? = null,
    val imageUrl: String? = null,
    val pairingId: String? = null,
) {
    /** The display label: the trimmed name, else a fallback chosen by kind. */
    fun displayName(): String = name.trim().ifEmpty {
        // A whitespace-only name counts as empty. A member with a userId falls through to the last
        // branch.
        when {
            kind == "gadget" -> "Gadget"
            kind == "member" && userId == null -> "Former member"
            else -> "Ovelo user"
        }
    }
}
