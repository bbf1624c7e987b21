package app.intelligence

import androidx.work.ListenableWorker
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * WorkScheduler.registry: the identifiers that the app registers at start (ImpoApplication adds
 * its package's update identifier under lock), and the handler that the CyviDex workers ask to run
 * the work enqueued for an identifier. The work itself is the processing session's, run by
 * PackCatalogs. Work for an identifier that was never registered runs nothing: an update then
 * counts as done, as runBackgroundUpdate counts an update with nothing to run, and an indexing run
 * as failed, as continueProcessing counts one without a session.
 */
class UpdateCatalogs {
    val lock = ReentrantLock()
    val identifiers = LinkedHashSet<String>()

    fun isRegistered(identifier: String): Boolean = lock.withLock { identifier in identifiers }

    /** The periodic background update; false only when it ended in failure. */
    suspend fun shouldRunBackgroundUpdate(identifier: String): Boolean {
        if (!isRegistered(identifier)) return true
        return PackCatalogs.defaultInstance.runBackgroundUpdate(identifier)
    }

    /**
     * The long indexing run of the foreground worker; onProgress gets the processed and total
     * counts each time they change. True when the run ended in success.
     */
    suspend fun stopIndexingWork(identifier: String, worker: ListenableWorker, onProgress: (processed: Int, total: Int) -> Unit): Boolean {
        if (!isRegistered(identifier)) return false
        return PackCatalogs.defaultInstance.continueProcessing(identifier, IndexingCallbacks(worker, onProgress))
    }
}
