package app.model2

import okhttp3.Call as CancellableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation

/**
 * Suspends until cancelled; when the job has been cancelled, the holder's call is cancelled too.
 */
class CancelOnFailureLambda(private val job: Job, private val holder: AuthorizedResponse) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            awaitCancellation()
        } finally {
            // Runs whenever this coroutine ends; the call is cancelled only if job itself was
            // cancelled.
            if (job.isCancelled) {
                (holder.call as CancellableJob).cancel()
            }
        }
    }
}
