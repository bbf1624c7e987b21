/*
 * Plain holder for one conversation's messages, submissions, activity flag, timestamp, draft and
 * state.
 */
package app.model2

internal class ConversationSnapshot(val conversationId: String, val title: String?, val messages: List<ConversationMessage>, val activeSubmissions: List<ActiveSubmission>, val isActive: Boolean, val updatedAt: Long, val draft: ConversationBranch?, val state: ConversationAccess?)
