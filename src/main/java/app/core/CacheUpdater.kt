/*
 * Updates a cached entry as a function object: the messages are replaced by the new value only
 * when they equal the expected key, and otherwise the entry is returned unchanged.
 */
package app.core

import app.model2.ChatRequest

internal class CacheUpdater(
    private val key: ChatRequest?,
    private val value: ChatRequest,
    private val kind: Int
) : (CacheEntry) -> CacheEntry {
    override fun invoke(cached: CacheEntry): CacheEntry = when (this@CacheUpdater.kind) {
        0 -> if (cached.messages == this@CacheUpdater.key) {
            cached.copy(messages = value)
        } else {
            cached
        }
        else -> if (cached.messages == key) {
            cached.copy(
                history = cached.history.copy(style = "Balanced", customStyle = false),
                messages = value
            )
        } else {
            cached
        }
    }
}
