package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class PageLoadCoroutine(
    private val title: String,
    private val url: String,
    private val owner: MainViewModel,
    private val cacheKey: String,
    private val lookupKey: String
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val successCount = 0
        // If counting fails, 0 is used.
        val savedAt = runCatching { owner.messageStore.countMessages(lookupKey) }.getOrDefault(0)
        // The results of these calls are discarded, and a failure in one does not stop the steps
        // that follow.
        runCatching { owner.api.loadPhotoSummary(lookupKey) }
        runCatching { owner.app.messaging.readValue(lookupKey) { } }
        val cache = CacheItem(title, url, successCount, savedAt)
        // Null on failure, which leaves the state unchanged.
        val items = runCatching { owner.app.messaging.readResult(cacheKey) { cache } }.getOrNull()
        if (items != null) {
            // Only store the result if the same account is still shown.
            if (owner.state.value.account?.id == cacheKey) {
                owner.state.update { it.copy(readState = items) }
            }
        }
        return cache.successCount > 0 || cache.failureCount > 0
    }
}
