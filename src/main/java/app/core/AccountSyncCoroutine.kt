/*
 * Syncs one account's active context. It optionally records the owner id as seen, then passes the
 * view model's sync gate. After that it fetches and stores the owner's session and publishes a
 * profile-refresh value into the view model.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class AccountSyncCoroutine(
    private val account: Account,
    private val viewModel: MainViewModel,
    private val checkOnly: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Returns at once when the account is in its personal space, since there is no owner to
        // sync.
        val id = account.context ?: return
        // Readiness is read before the fetch, so it reflects the profile state when this sync
        // began.
        val ready = viewModel.appState.value.isProfileReady
        if (checkOnly) viewModel.seenIds.update { it + id.ownerId }
        // Stops here when the gate refuses entry for this account.
        if (!viewModel.syncGate.tryEnter(account, null)) return
        // Failures here are ignored; the session is still fetched below.
        runCatching { viewModel.clients.sessionClient().runWithContext(account.id, null) }
        val ownerId = id.ownerId
        val ownerKey = AccountKeys.buildOwnerKey(account.id, ownerId)
        // NonCancellable lets the fetch-and-store finish even if the calling coroutine is
        // cancelled, and IO keeps it off the caller's dispatcher.
        val saved = withContext(NonCancellable + Dispatchers.IO) {
            viewModel.fetchAndStoreSession(ownerId, id.ownerName, account.id, ownerKey)
        }
        viewModel.refreshProfile.value = combine(checkOnly, ready, saved)
    }
}
