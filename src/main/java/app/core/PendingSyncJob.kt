/*
 * Refreshes the connector list into the view model's app state, optionally first marking each
 * pending connector whose kind is not custom_mcp as delivered. The repository is loaded first; in
 * pending mode entries are marked and the list reloaded. The account check runs before the state
 * update.
 */
package app.core

import app.model2.ApiClient2
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.update

class PendingSyncJob(
    private val pendingOnly: Boolean,
    private val viewModel: MainViewModel,
) : suspend (AccountGuard, ApiClient2) -> Unit {

    override suspend fun invoke(navigator: AccountGuard, repository: ApiClient2) {
        var shelf = repository.loadConnectors()
        if (pendingOnly) {
            val pending = shelf.connectors.filter {
                it.status == "pending" && it.kind != "custom_mcp"
            }
            for (entry in pending) {
                try {
                    repository.markDelivered(entry.toolkit)
                } catch (exc: CancellationException) {
                    // Cancellation is rethrown so the coroutine still stops; only other exceptions
                    // are skipped.
                    throw exc
                } catch (exc: Exception) {
                    // A failed entry is skipped; the list is reloaded below.
                }
            }
            // Shelf still holds the first load here, so this reloads whenever any entry was found
            // pending.
            if (shelf.connectors.any { it.status == "pending" && it.kind != "custom_mcp" }) {
                shelf = repository.loadConnectors()
            }
        }
        navigator.checkAccount()
        viewModel.appState.update {
            it.copy(
                connectors = shelf.connectors,
                connectorsExpired = shelf.expired,
                customAvailable = shelf.customAvailable,
                catalogUnavailable = shelf.catalogUnavailable,
            )
        }
    }
}
