package app.model2

/**
 * All state is read and written under the entries monitor, so the cursor, label, ready flag and
 * items change together; clear() resets all four.
 */
class FeedCache : FeedStore {
    private val entries = sortedMapOf<Int, ConversationMessage>()               // ordered by sequence
    private var cursor: String? = null
    private var label: String? = null
    private var ready: Boolean = false
    override suspend fun getCursor(): String? = synchronized(entries) { cursor }
    override suspend fun setCursor(cursor: String) = synchronized(entries) { this.cursor = cursor }
    override suspend fun getLabel(): String? = synchronized(entries) { label }
    override suspend fun setLabel(label: String) = synchronized(entries) { this.label = label }
    /**
     * Returns at most the ten highest sequences, oldest first; fewer when less is stored.
     */
    override suspend fun getItems(): List<ConversationMessage> = synchronized(entries) { entries.values.toList().takeLast(10)  }
    /**
     * headMap excludes index itself: index 50, count 5 gives the five highest sequences below 50.
     */
    override suspend fun getItemsBefore(index: Int, count: Int): List<ConversationMessage> = synchronized(entries) { entries.headMap(index).values.toList().takeLast(count)  }
    override suspend fun upsert(items: List<ConversationMessage>) {
        synchronized(entries) {
            for (item in items) {
                // Unresolved items are skipped; a second item with the same sequence is merged
                // into the stored one rather than replacing it.
                if (! isResolved(item) ) continue
                val current = entries[item.sequence]
                entries[item.sequence] = if (current == null) item else merge(current, item)
            }
        }
    }
    override suspend fun clear() {
        synchronized(entries) {
            entries.clear()
            cursor = null
            label = null
            ready = false
        }
    }
    override suspend fun getReady(): Boolean = synchronized(entries) { ready }
    override suspend fun setReady(ready: Boolean) {
        synchronized(entries) {
            this.ready = ready
        }
    }
}
