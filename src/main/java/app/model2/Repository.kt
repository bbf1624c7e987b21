package app.model2

/**
 * A conversation cache: its items, a cursor, a label and a ready flag. ModeDispatcher (kind 0)
 * puts a LocalStore in front of a disk one; MessageStore and FeedCache name the same members
 * otherwise.
 */
interface Repository {
    suspend fun updateState(skipLoading: Boolean)

    suspend fun loadByName(name: String)

    suspend fun conversationId(): Any?

    suspend fun loadConversation(): Any?

    suspend fun title(): Any?

    suspend fun addAll(messages: List<Any?>)

    suspend fun loadRange(start: Int, count: Int): Any?

    suspend fun reachedStart(): Any?

    suspend fun runPending()

    suspend fun resolveName(id: String)
}
