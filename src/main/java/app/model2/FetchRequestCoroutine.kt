package app.model2

import kotlin.coroutines.Continuation

/**
 * "Continue" on a device request (J25), the operation FetchCoroutine (kind 1) hands to
 * [RequestTracker.runRequest] for request [id]: as FileItem.kt's handleFile, the request must be
 * listed (a refresh first otherwise), a stored record that no longer matches is dropped
 * ([RequestTracker.fetchRequestStatus]), the device bridge continues it on this phone
 * (ApiError.recover: pending only, this device only, same clientMessageId on a retry) and the
 * returned request replaces the listed one.
 */
internal class FetchRequestCoroutine(
    private val tracker: RequestTracker,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val request = tracker.stateFlow.value.recoveries.firstOrNull { it.id == id }
            ?: tracker.bridge.recoveries.value.firstOrNull { it.id == id }
            ?: throw ApiException("Refresh this device request before continuing.", 0)
        tracker.fetchRequestStatus(request)
        tracker.checkConnection()
        val continued = tracker.bridge.recover(request)
        tracker.checkConnection()
        tracker.replaceRequest(continued)
    }
}
