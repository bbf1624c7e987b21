/*
 * Keeps an in-memory Repository of resolved messages keyed by sequence, plus a cursor string, a
 * label and a ready flag. Every member locks on the entries map, so reads and writes of all four
 * pieces of state run one at a time. addAll merges incoming messages into stored ones with the
 * same sequence, and runPending resets everything to its initial empty state.
 */
package app.model2

class LocalStore : Repository {
    /**
     * A sorted map keeps ascending sequence order, so takeLast in the loaders returns the highest
     * sequences.
     */
    private val entries = sortedMapOf<Int, ConversationMessage>()               // ordered by sequence
    private var cursor: String? = null
    private var label: String? = null
    private var ready: Boolean = false
    override suspend fun conversationId(): String? = synchronized(entries) { cursor }
    override suspend fun resolveName(cursor: String) = synchronized(entries) { this.cursor = cursor }
    override suspend fun title(): String? = synchronized(entries) { label }
    override suspend fun loadByName(label: String) = synchronized(entries) { this.label = label }
    /**
     * Returns at most the ten messages with the highest sequences.
     */
    override suspend fun loadConversation(): List<ConversationMessage> = synchronized(entries) { entries.values.toList().takeLast(10)  }
    /**
     * headMap excludes index itself: with sequences 1..20, loadRange(15, 3) returns 12, 13 and 14.
     */
    override suspend fun loadRange(index: Int, count: Int): List<ConversationMessage> = synchronized(entries) { entries.headMap(index).values.toList().takeLast(count)  }
    override suspend fun addAll(items: List<Any?>) {
        synchronized(entries) {
            for (item in items as List<ConversationMessage>) {
                // Items whose isResolved() is false are dropped and never stored.
                if (! item.isResolved() ) continue
                val current = entries[item.sequence]
                // A second item with an already stored sequence is combined through merge rather
                // than overwriting the stored one.
                entries[item.sequence] = if (current == null) item else merge(current, item)
            }
        }
    }
    override suspend fun runPending() {
        synchronized(entries) {
            entries.clear()
            cursor = null
            label = null
            ready = false
        }
    }
    override suspend fun reachedStart(): Boolean = synchronized(entries) { ready }
    override suspend fun updateState(ready: Boolean) {
        synchronized(entries) {
            this.ready = ready
        }
    }
}
