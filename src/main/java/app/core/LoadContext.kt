package app.core

import kotlinx.coroutines.CancellationException

/**
 * What an account-bound load was started under: the view model's account-switch count and the
 * account's id (TaskLoadRetry builds one per run). A load checks it before it touches the state,
 * so work of an account no longer shown changes nothing.
 */
class LoadContext(val generation: Int, val store: MainViewModel, val userId: String) {

    /** Throws a CancellationException once the account changed since the load started. */
    fun checkCurrent() {
        if (store.switchCount != generation || store.auth.state.value.account?.id != userId) {
            throw CancellationException("The account changed while this was loading.")
        }
    }
}
