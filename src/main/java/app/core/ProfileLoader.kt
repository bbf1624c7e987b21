/*
 * Runs one of two loads chosen by mode. Mode 0 makes sure a current user is loaded and returns
 * Unit. Any other value fetches calls and returns what Reducer.reduce gives for their url and
 * ticket.
 */
package app.core

import task.dispatch.Reducer

class ProfileLoader(private val mode: Int, private val store: MainViewModel) {

    suspend operator fun invoke(): Any? {
        return when (mode) {
            0 -> {
                store.prepare()
                // The profile load and the wait are skipped when a user is already present.
                if (store.uiState.value.currentUser() == null) {
                    store.loadProfile()
                    // Wait for the profile job started above, if any
                    store.jobs["profile"]?.join()
                }
                Unit
            }
            else -> {
                val calls = store.fetchCalls(null)
                val ticket = calls.url
                val ticket2 = calls.ticket
                Reducer.reduce(ticket, ticket2)
            }
        }
    }
}
