/*
 * Reads one MediaRow's metadata through MediaStoreAssets while holding the given Mutex and pairs
 * the result with the row's key, so resolvers sharing one lock read one at a time.
 */
package app.intelligence

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

    class ResolveCoroutine(
        val lock: Mutex,
        val request: MediaRow,
        val resolver: MediaStoreAssets,
        val enabled: Boolean
    ) {
        suspend fun resolve(): Pair<String, FileEntry?> {
            lock.withLock {
                return request.key to resolver.readItemMetadata(request, enabled)
            }
        }
    }
