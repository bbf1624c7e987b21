package app.model2

/**
 * The in-memory side of ModeDispatcher's kind 0, which answers when the disk repository has
 * failed. All state changes under the items monitor; runPending clears all of it.
 */
class LocalStore : Repository {
    private val items = ArrayList<Any?>()
    private var id: String? = null
    private var name: String? = null
    private var ready = false

    override suspend fun updateState(skipLoading: Boolean) = synchronized(items) { ready = skipLoading }

    override suspend fun loadByName(name: String) = synchronized(items) { this.name = name }

    override suspend fun conversationId(): Any? = synchronized(items) { id }

    override suspend fun loadConversation(): Any? = synchronized(items) { items.toList() }

    override suspend fun title(): Any? = synchronized(items) { name }

    override suspend fun addAll(messages: List<Any?>) {
        synchronized(items) { items.addAll(messages) }
    }

    // The count items stored just before position start, oldest first.
    override suspend fun loadRange(start: Int, count: Int): Any? =
        synchronized(items) { items.take(start).takeLast(count) }

    override suspend fun reachedStart(): Any? = synchronized(items) { ready }

    override suspend fun runPending() {
        synchronized(items) {
            items.clear()
            id = null
            name = null
            ready = false
        }
    }

    override suspend fun resolveName(id: String) = synchronized(items) { this.id = id }
}
