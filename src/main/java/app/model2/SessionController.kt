package app.model2

import java.net.URI
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Holds one browser control session, identified by controllerId, and publishes its state through
 * stateView.
 */
class SessionController(
    private val client: ApiClient2,
    private val detachScope: CoroutineScope,
    private val changes: SharedFlow<*>,
    private val clock: () -> Long = System::currentTimeMillis
) {
    private val controllerId = java.util.UUID.randomUUID().toString()

    private val state = MutableStateFlow(
        PersonalBrowserState(
            status = null,
            viewer = null,
            error = null,
            busy = false,
            domain = "",
            pageId = null,
            touchMode = true,
            controllerId = controllerId
        )
    )

    val stateView: StateFlow<PersonalBrowserState> = state.asStateFlow()

    private val detachGeneration = AtomicInteger(0)
    private val requestCounter = AtomicInteger(0)

    // Clock time at which the viewer is next due for a refetch.
    private var nextRefreshAt = Long.MIN_VALUE

    // Sent with the next `resume`; replaced once a resume succeeds.
    private var resumeToken = UUID.randomUUID().toString()

    /**
     * Sends the control [action] for this controller's session and stores the
     * returned status. A `resume` carries the current resume token, and a new
     * token is minted once it succeeds.
     */
    suspend fun resume(action: String): Boolean {
        // A call already in flight makes this return false without contacting the client.
        if (state.value.busy) return false
        // Bumping the counter makes any refreshPage already awaiting a response discard it.
        requestCounter.incrementAndGet()
        state.update { it.copy(busy = true) }
        return try {
            val token = if (action == "resume") resumeToken else null
            val status = client.controlSession(action, controllerId, token)
            if (action == "resume") {
                // The token is replaced only after success, so a failed resume retries with the
                // same token.
                resumeToken = java.util.UUID.randomUUID().toString()
            }
            state.update { it.copy(status = status, error = null) }
            true
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            state.update { it.copy(error = FeedHelpers.errorMessage(cause)) }
            false
        } finally {
            state.update { it.copy(busy = false) }
        }
    }

    /**
     * The user is no longer looking at the browser panel: invalidates in-flight
     * refreshes, drops the viewer and closes the control session in the background.
     */
    fun detach() {
        // Any refreshPage started before this sees a changed generation and drops its response.
        detachGeneration.incrementAndGet()
        state.update { it.copy(viewer = null) }
        // NonCancellable replaces the scope's job as parent, so cancelling that job does not stop
        // the close.
        detachScope.launch(NonCancellable) { client.closeSession(controllerId) }
    }

    /**
     * Loads the agent browser's status (GET `browser`, as LoginCoroutine reads it) into the state,
     * recording any failure as the state's error. A control call or input sent meanwhile wins: its
     * status is newer, so this one is dropped.
     */
    suspend fun loadStatus() {
        val observedRequestCounter = requestCounter.get()
        try {
            val status = withContext(Dispatchers.IO) { client.browserStatus() }
            if (observedRequestCounter == requestCounter.get()) state.update { it.copy(status = status, error = null) }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            state.update { it.copy(error = FeedHelpers.errorMessage(cause)) }
        }
    }

    /** Switches the live view between touch and pointer mode (ScreenActionFunction kind 9). */
    fun toggleTouchMode() {
        state.update { it.copy(touchMode = !it.touchMode) }
    }

    /**
     * The address the live view reports (ReceiverDispatchFunction kind 18): its host becomes the
     * domain shown; a malformed address or one without a host shows "Your browser".
     */
    fun setLocation(url: String) {
        val host = runCatching { URI(url).host }.getOrNull()
        state.update { it.copy(domain = if (host.isNullOrBlank()) "Your browser" else host) }
    }

    /** The live view lost its connection (ScreenActionFunction kind 8). */
    fun disconnected() {
        state.update { it.copy(error = "Connection lost. Refresh the connection to continue.") }
    }

    suspend fun sendRequest(policy: KeyPolicy): Boolean {
        val current = state.value
        // Returns false without a request when there is no generation, no pageId, or the state is
        // not interactable.
        val generation = current.status?.generation ?: return false
        val pageId = current.pageId ?: return false
        if (!current.isInteractable) return false
        requestCounter.incrementAndGet()
        state.update { it.copy(busy = true) }
        return try {
            client.sendInput(controllerId, generation, pageId, policy)
            state.update { it.copy(error = null) }
            true
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            state.update { it.copy(error = FeedHelpers.errorMessage(cause)) }
            false
        } finally {
            state.update { it.copy(busy = false) }
        }
    }

    /**
     * Refetches the viewer, recording any failure as the state's error.
     */
    suspend fun handleError(generation: String?) {
        try {
            refreshPage(generation)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            state.update { it.copy(error = FeedHelpers.errorMessage(cause)) }
        }
    }

    /**
     * Fetches only while the status is "ready" with a generation; the generation argument is sent
     * as pageId.
     */
    suspend fun refreshPage(generation: String?) {
        val status = state.value.status ?: return
        val expectedGeneration = status.generation ?: return
        if (status.status != "ready") return
        // Snapshot both counters before the request so a detach, resume or sendRequest during the
        // fetch invalidates the result.
        val observedDetachGeneration = detachGeneration.get()
        val observedRequestCounter = requestCounter.get()
        val path = listOf("browser", "viewer")
        val body = buildJsonObject {
            ApiClient2.checkValue(controllerId)
            put("controllerId", controllerId)
            ApiClient2.checkValue(expectedGeneration)
            put("generation", expectedGeneration)
            if (generation != null) {
                ApiClient2.checkValue(generation)
                put("pageId", generation)
            }
        }
        val viewer: BrowserViewer = withContext(Dispatchers.IO) { client.postJson(path, body) }
        // A cancelled caller stops here and never writes the viewer.
        coroutineContext.ensureActive()
        // Drop the response if the session changed while it was loading.
        if (
            observedDetachGeneration != detachGeneration.get() ||
            observedRequestCounter != requestCounter.get() ||
            state.value.status?.generation != expectedGeneration ||
            state.value.status?.status != "ready"
        ) return
        val now = clock()
        // count is in seconds and defaults to 480; count 30 at now = 1,000 gives 31,000.
        nextRefreshAt = now + (viewer.refreshAfterSeconds ?: 480) * 1_000L
        val url = viewer.pages?.firstOrNull { it.id == viewer.pageId }?.url
        state.update {
            // No matching item keeps the previous domain; an unparsable or blank host shows "Your
            // browser".
            val domain = url?.let { runCatching { URI(it).host }.getOrNull() }
            it.copy(
                viewer = viewer,
                error = null,
                domain = if (url == null) it.domain else if (domain.isNullOrBlank()) "Your browser" else domain,
                pageId = viewer.pageId,
            )
        }
    }
}
