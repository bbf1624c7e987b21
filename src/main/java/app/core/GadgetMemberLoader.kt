package app.core

import app.model2.ApiClient2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Loads gadget members into [MainViewModel]'s state. Mode 0 loads the members of [gadgetId] right away; any
 * other mode waits 250 ms first and stores the result as the current search results.
 */
internal class GadgetMemberLoader(
    private val runMode: Int,
    private val app: MainViewModel,
    private val gadgetId: String,
) {

    suspend operator fun invoke(session: AccountGuard, api: ApiClient2) {
        when (runMode) {
            0 -> {
                val users = api.getGadgetMembers(gadgetId)
                session.checkAccount()
                // update retries its compare-and-set, so entries written concurrently for other
                // gadgets are kept.
                app.uiState.update {
                    it.copy(
                        membersByGadget = it.membersByGadget + (gadgetId to users),
                        loadingKeys = it.loadingKeys - "gadgetMembers",
                    )
                }
            }
            else -> {
                // Cancelling during this wait skips the search entirely.
                delay(250L)
                val users = api.searchGadgetMembers(gadgetId)
                // The account check comes after the request and before the state write.
                session.checkAccount()
                app.uiState.update { it.copy(memberSearchResults = users) }
            }
        }
    }
}
