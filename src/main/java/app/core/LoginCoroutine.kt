/*
 * Fetches a status on the IO dispatcher through a ResponseFetcher and runs the account check. It
 * then stores the status's enabled flag as profileLoaded in the view model's state.
 */
package app.core

import app.model2.ApiClient2
import app.model2.ResponseFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LoginCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(accountGuard: AccountGuard, apiClient: ApiClient2) {
        val status = withContext(
            Dispatchers.IO,
            ResponseFetcher(
                apiClient,
                listOf("browser"),
                null,
                4
            )
        )
        val value = status.enabled
        accountGuard.checkAccount()
        // update applies the copy atomically, so concurrent changes to other state fields are
        // kept.
        viewModel.state.update {
            it.copy(profileLoaded = value)
        }
    }
}
