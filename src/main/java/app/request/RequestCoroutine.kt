package app.request

import app.model2.ApiException
import app.model2.RequestTracker
import kotlin.coroutines.Continuation

/**
 * The other operation FetchCoroutine (kind 0) hands to [RequestTracker.runRequest] for request
 * [id], with [kind] 1: "Refresh its status" (the text ApiError.recover gives for a request that
 * changed). The account's requests are read again from the device bridge (not through
 * refreshRequests, which would wait on the tracker's lock this operation runs under), a stored
 * record that no longer matches is dropped and the listed request is replaced; a request the
 * server no longer lists fails with a row error.
 */
internal class RequestCoroutine(
    private val tracker: RequestTracker,
    private val id: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        check(kind == 1) { "Unknown request operation $kind" }
        val request = tracker.bridge.fetchRequests().firstOrNull { it.id == id }
            ?: throw ApiException("This device request is no longer available.", 0)
        tracker.checkConnection()
        tracker.fetchRequestStatus(request)
        tracker.replaceRequest(request)
    }
}
