package filters

import app.model2.ConversationSession

/**
 * Picks what a conversation session acts on from the messages it shows: kind 21 (ImpoSuspendTask
 * kind 5) names the submission [id] whose reply is read, the only kind callers build.
 */
class MessageFilter(private val id: Any?, private val kind: Int) : (List<ConversationSession.Message>) -> List<Any?> {
    override fun invoke(messages: List<ConversationSession.Message>): List<Any?> = when (kind) {
        else -> listOf(id as String)
    }
}
