/*
 * Runs one sync pass: it prepares the account, syncs each renderable active submission, then
 * refreshes.
 */
package app.model2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

class ListSyncLoop(private val repository: SyncCache) {
    suspend fun run() {
        repository.ensureAccountReady()
        try {
            // The first item that fails stops the loop, so the later ids and the refresh are
            // skipped.
            for (id in repository.uiState.value.renderableActiveSubmissionIds) repository.client.syncItem(id)
            repository.refresh()
        } catch(error: CancellationException) {
            // Cancellation is rethrown, while any other failure only marks health as not ok.
            throw error
        } catch(error: Exception) {
            repository.uiState.update { state -> state.copy(healthOk = false) }
        }
    }
}
