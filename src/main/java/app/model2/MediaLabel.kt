package app.model2

import app.intelligence.PageCache
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Merged suspend blocks, chosen by [kind], that callers run with withContext. Kind 13 reads the
 * photo processing session's current state off the main thread, since a running pass may hold the
 * session's lock. The continuation argument is the block's completion, which callers pass as null.
 */
class MediaLabel(
    private val captured: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        13 -> (captured as PageCache).state()
        else -> throw IllegalArgumentException("MediaLabel kind $kind")
    }
}
