/*
 * Resubmits a session load while a withdrawal or upload is pending, then restarts cleanup if the
 * generation is still current.
 */
package app.photos

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.min

internal suspend fun PhotoProfileController.syncRetryLoop(generation: Int) {
    if (retryUntilDone(generation)) {
        // Retrying can return true after cancellation or a generation change, so this check keeps
        // cleanup to the current generation.
        if(!isCurrent(generation)) return
        cleanupJob = null; startCleanup()
    }
}

// Retries with a doubling delay capped at 30 seconds; true means cleanup should follow, false means stop quietly.
private suspend fun PhotoProfileController.retryUntilDone(generation: Int): Boolean {
    var seconds = 2L ; if(!currentCoroutineContext().isActive) return true; delay(seconds*1_000L)
    while(isCurrent(generation) && currentCoroutineContext().isActive){
        if(pendingChange() != ProfileChangeKind.Withdrawal && pendingChange() != ProfileChangeKind.Upload) return true
        // The waits run 2, 4, 8, 16 seconds, then 30 seconds each time.
        enqueue(LoadSession(7, this)); awaitIdle(); seconds=min(seconds*2,30); if(!currentCoroutineContext().isActive) return true; delay(seconds*1_000L)
    }
    return false
}
