/*
 * Saves one brief card through the API and keeps the view model's brief list in line with the
 * result. On success, the entry the server returns is marked as saved in the list. On failure, the
 * server's current copy replaces the list item whose id equals key, and the error is rethrown.
 * guard.sync() is called after every API call on both paths.
 */
package app.core

import app.model2.ApiClient2
import app.model2.BriefCard
import app.support.TextUtils2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

class CacheUpdater2(
    private val request: BriefCard,
    private val key: String,
    private val force: Boolean,
    private val store: MainViewModel
) {
    suspend operator fun invoke(guard: AccountGuard, api: ApiClient2) {
        // A request without an id is dropped quietly: no API call and no state change.
        val id = request.id ?: return
        try {
            val loadedEntry = api.saveBrief(key, id, force, request.revision)
            guard.sync()
            store.uiState.update { state ->
                state.copy(briefs = TextUtils2.markSavedCards(state.briefs, key, loadedEntry))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown first, so a cancelled coroutine skips the recovery fetch
            // below.
            throw e
        } catch (exc: Exception) {
            guard.sync()
            val brief = api.fetchBrief(key)
            guard.sync()
            // Put the server's copy of the brief back in place of the failed one
            store.uiState.update { state ->
                state.copy(briefs = state.briefs.map { item ->
                    if (item.id == key) TextUtils2.mergeBriefs(listOf(brief), state.briefs).first() else item
                })
            }
            // The caller still sees the failure after the list is restored. If fetchBrief throws,
            // that exception propagates instead.
            throw exc
        }
    }
}
