package flows

import content.ContentKind
import content.ContentRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the entries with the given ids and kinds from a repository; kind 12 (ImpoSuspendTask's
 * content load) is the only kind callers build. The continuation slot is unused.
 */
class FilteredQuery(
    private val repository: ContentRepository,
    private val ids: List<String>,
    private val kinds: Set<ContentKind>,
    @Suppress("unused") private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        else -> repository.query(ids, kinds)
    }
}
