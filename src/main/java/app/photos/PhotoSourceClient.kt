package app.photos

import app.engine.PhotoEngine
import app.intelligence.FileCleanupCoroutine
import app.intelligence.OfflineIndex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The engine that a PhotoSource's index calls go through (SettingsActionCoroutine's `repository.client`). */
internal val PhotoSource.client: PhotoEngine get() = useCase

/**
 * Runs [call] against the engine's open index on the IO dispatcher, opened as [PhotoEngine.search]
 * opens it (IndexNotReadyException while nothing is indexed, PhotoAccessDeniedException without
 * photo access), and gives its result.
 */
internal suspend fun PhotoEngine.update(call: (Any?) -> Any?): Any? {
    val index = withContext(Dispatchers.IO, FileCleanupCoroutine(this, 0)) as OfflineIndex
    return withContext(Dispatchers.IO) { call(index) }
}
