package app.model2

import kotlinx.coroutines.Job
import okhttp3.Call as CancellableJob
import kotlinx.coroutines.awaitCancellation

class ScopeCancelLambda(private val scope: Job, private val jobHolder: AuthorizedResponse) {
    // Waits until cancelled, then cancels the call if the job was cancelled.
    suspend operator fun invoke() {
        try {
            // Never returns normally.
            awaitCancellation()
        } finally {
            // Cancelling only the calling coroutine leaves the call running; scope must be
            // cancelled.
            if (scope.isCancelled)
                (jobHolder.call as CancellableJob).cancel()
        }
    }
}
