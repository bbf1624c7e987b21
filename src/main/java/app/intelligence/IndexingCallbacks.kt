package app.intelligence

import androidx.work.ListenableWorker

/**
 * What PackCatalogs.continueProcessing drives while the indexing [worker] waits for a session:
 * every progress report and every running update's progress go to [onCounts] as processed and
 * total counts.
 */
class IndexingCallbacks(val worker: ListenableWorker, private val onCounts: (processed: Int, total: Int) -> Unit) {
    fun onProgress(progress: IndexProgress) = onCounts(progress.completed, progress.total)

    fun report(update: PageCache.Update) {
        (update.state as? IndexingStatus)?.let { onProgress(it.progress) }
    }
}
