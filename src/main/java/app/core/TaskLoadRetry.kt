package app.core

import app.model2.ApiClient2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Runs one load for [key] on behalf of [userId]. The key is marked as loading while any request
 * for it is running. A failure message is kept only for the latest request of the key. Nothing
 * happens once the store's generation or the signed-in account has changed.
 */
class TaskLoadRetry(
    private val generation: Int,
    private val store: MainViewModel,
    private val userId: String,
    private val key: String,
    private val requestId: Long,
    private val load: suspend (LoadContext, ApiClient2) -> Unit,
    private val client: ApiClient2,
    private val clearPreviousError: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isCurrent()) return
        // A set rather than one id, so overlapping requests for this key keep it loading until the
        // last one ends.
        store.activeRequestIds.getOrPut(key) { LinkedHashSet() }.add(requestId)
        // Each newer request overwrites this, so only the newest one may record an error below.
        store.latestRequestIds[key] = requestId
        store.uiState.update { state ->
            state.copy(
                loadingKeys = state.loadingKeys + key,
                loadErrors = if (clearPreviousError) state.loadErrors - key else state.loadErrors,
            )
        }
        try {
            load(LoadContext(generation, store, userId), client)
        } catch (e: CancellationException) {
            // Cancellation is rethrown untouched so it never shows up as a load error.
            throw e
        } catch (e: Exception) {
            if (isCurrent() && store.latestRequestIds[key] == requestId) {
                store.uiState.update { state ->
                    val message = e.message ?: "Couldn't load this. Please try again."
                    state.copy(loadErrors = state.loadErrors + (key to message))
                }
            }
        } finally {
            // After a generation or account change nothing is touched here.
            if (isCurrent()) {
                val ids = store.activeRequestIds[key]
                ids?.remove(requestId)
                // The key stops loading only when no request for it remains.
                if (ids.isNullOrEmpty()) {
                    store.activeRequestIds.remove(key)
                    store.uiState.update { state -> state.copy(loadingKeys = state.loadingKeys - key) }
                }
            }
        }
    }

    private fun isCurrent(): Boolean =
        generation == store.switchCount && store.sessionManager.state.value.account?.id == userId
}
