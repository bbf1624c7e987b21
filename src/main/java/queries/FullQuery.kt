package queries

import content.ContentKind
import content.ContentRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads every entry of the given kinds from a repository; kind 19 (ImpoSuspendTask's content load
 * without ids) is the only kind callers build. The continuation slot is unused.
 */
class FullQuery(
    private val repository: ContentRepository,
    private val kinds: Set<ContentKind>,
    @Suppress("unused") private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        else -> repository.queryAll(kinds)
    }
}
