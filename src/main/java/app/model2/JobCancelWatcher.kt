package app.model2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import okhttp3.Call as CancellableJob
import kotlinx.coroutines.awaitCancellation

class JobCancelWatcher(private val job: Job, private val jobHolder: AuthorizedResponse) {
    // Suspends until cancelled; if the watched job was cancelled, the pending call is cancelled too.
    suspend fun watch(scope: CoroutineScope) {
        try {
            // Never returns normally, so only cancellation reaches the finally block.
            awaitCancellation()
        } finally {
            // Only the watched job's state counts; cancelling just the watcher leaves the call
            // running.
            if (job.isCancelled) (jobHolder.call as CancellableJob).cancel()
        }
    }
}
