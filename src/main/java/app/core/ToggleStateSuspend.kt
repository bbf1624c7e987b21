/*
 * Sends the requested sharing flag to the API and then checks the account. It stores the flag
 * returned by the server as sharesLocation, but only when the current family's id still matches
 * the toggled family.
 */
package app.core

import app.model2.ApiClient2
import app.model2.Family
import kotlinx.coroutines.flow.update

suspend fun ToggleStateSuspend(
    accountGuard: AccountGuard,
    repository: ApiClient2,
    family: Family,
    shared: Boolean,
    secondArg: MainViewModel
) {
    // The family is not passed here; it is used only to match state below.
    val serverFlag = repository.setFlag(
        shared = shared
    )
    accountGuard.checkAccount()
    val normalizedSharedState = secondArg.state
    normalizedSharedState.update { current ->
        if (current.family?.id == family.id) current.copy(
            family = current.family?.copy(sharesLocation = serverFlag)
        ) else current
    }
}
