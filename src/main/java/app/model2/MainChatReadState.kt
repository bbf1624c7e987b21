/*
 * Serializable read marker for the main chat. Every field has a default, so an empty object
 * decodes.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class MainChatReadState(
	val conversationId: String? = null,
	val lastReadSequence: Int = 0,
	val hasUnread: Boolean = false,
) {
	companion object
}
