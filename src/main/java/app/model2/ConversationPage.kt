/*
 * Holds one page of a conversation's messages and active submissions, serialized through
 * ConversationPageSerializer; the paging fields default to false and zero.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable(with = ConversationPageSerializer::class)
public data class ConversationPage(
	val conversationId: String,
	val messages: List<ConversationMessage>,
	val activeSubmissions: List<ActiveSubmission> = emptyList(),
	val hasMore: Boolean = false,
	val nextAfterSequence: Long = 0L,
	val nextBeforeSequence: Long = 0L)
