/*
 * Runs one action on the photo view model, chosen by the case index; case 0 waits 500 ms before
 * bumping the retry count.
 */
package app.photos

import app.intelligence.PackCatalogs
import kotlinx.coroutines.delay

internal class TaskRunnerContinuation(
    private val caseIndex: Int,
    private val worker: PhotoViewModel,
) {
    suspend fun invokeSuspend() {
        when (caseIndex) {
            0 -> {
                delay(500)
                worker.incrementRetryCount()
            }
            1 -> worker.stop()
            2 -> worker.requestPhotoRefresh()
            3 -> worker.resumeSync()
            4 -> worker.syncPhotos()
            5 -> worker.start()
            6 -> worker.resumeSession()
            else -> {
                val ss = PackCatalogs.mediaPermissions()
                AppGlobals.defaultState.requestPermissions(ss)
                worker.incrementRetryCount()
            }
        }
    }
}
