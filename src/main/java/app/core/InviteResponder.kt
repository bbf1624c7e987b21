/*
 * Sends a user's reply to a gadget invite and loads pages of echo sessions, writing both results
 * into the view model's state flow. respondToInvite sends the reply, re-checks the account and
 * drops the invite from state, then relaunches the "gadgetInvites" chat load, even on failure.
 * loadEchoSessions fetches a page off the main thread and merges it into the cached list.
 */
package app.core

import app.model2.ApiClient
import app.model2.ApiException
import app.model2.EchoSessionPage
import app.model2.GadgetInvite
import app.model2.users_public
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class InviteResponder {
    suspend fun respondToInvite(client: ApiClient, repository: AccountGuard, gadgetInvite: GadgetInvite, accepted: Boolean, viewModel: MainViewModel) {
        var throwable: Throwable? = null
        var str = gadgetInvite.id
        try {
            if (accepted) {
                client.respond(str, "accept", "accepted")
            } else {
                client.respond(str, "decline", "declined")
            }
            repository.checkAccount()
            viewModel.getState().update {
                it.copy(
                    gadgetInvites = it.gadgetInvites.filterNot { it -> it.id == str }
                )
            }
        } catch (e: ApiException) {
            // Only ApiException is caught, so the account check and chat relaunch below still run
            // before it is rethrown; other exceptions skip them.
            throwable = e
        }
        if (throwable == null) {
            viewModel.openGadgetManagement()
            // The callback clears the loading flag and, when it receives an error, turns the state
            // into a message error.
            viewModel.launchChat("gadgetInvites", true, false, { err ->
                viewModel.getState().update {
                    var updated = it.copy(loading = false)
                    if (err != null) updated = updated.asMessageError(err.localizedMessage)
                    updated
                }
            })
        } else {
            repository.checkAccount()
            viewModel.launchChat("gadgetInvites", true, false, { err2 ->
                viewModel.getState().update {
                    var updated = it.copy(loading = false)
                    if (err2 != null) updated = updated.asMessageError(err2.localizedMessage)
                    updated
                }
            })
            throw throwable
        }
    }

    suspend fun loadEchoSessions(client: ApiClient, repository: AccountGuard, cursor: String?, append: Boolean, viewModel: MainViewModel) {
        // The usage parameter is sent only when metrics are enabled.
        val usage = if (client.metricsEnabled) "true" else null
        val page = withContext(Dispatchers.IO) {
            users_public(
                client,
                listOf("listening", "sessions"),
                mapOf(
                    "cursor" to cursor,
                    "usage" to usage
                ),
                EchoSessionPage::class.java
            )
        }
        repository.checkAccount()
        viewModel.getState().update { state ->
            // Appending keeps the current order; a refresh puts the new page first and keeps older entries it lacks
            val merged = if (append) {
                state.echoSessions + page.sessions
            } else {
                page.sessions + state.echoSessions.filter { existing -> page.sessions.none { it.id == existing.id } }
            }
            // After a refresh, if the cache still holds more entries than the page and paging was
            // active, the old cursor is kept so later appends continue past the cached tail.
            val nextCursor = if (!append && state.echoSessions.size > page.sessions.size && state.echoSessionsPaged) {
                state.echoSessionsCursor
            } else {
                // A returned cursor equal to the one just requested becomes null, which stops
                // paging instead of fetching the same page again.
                page.cursor?.takeIf { it != cursor }
            }
            state.copy(
                echoSessions = merged.distinctBy { it.id },
                echoSessionsCursor = nextCursor
            )
        }
    }
}
