/*
 * Checks billing availability first, then connects, refreshes and restores purchases in that order
 * through the use case. When checkGoogle is set and the account is a Google one, it writes a
 * user-facing message into the state if billing is unavailable or no subscription turns up.
 */
package billing

import usecase.ExportUseCase

class SubscriptionCheck(
    val viewModel: ExportUseCase,
    val checkGoogle: Boolean,
) {
    suspend operator fun invoke() {
        val diagnostics = viewModel.checkAvailability()
        if (!diagnostics.available) {
            if (checkGoogle && viewModel.isGoogleAccount()) {
                viewModel.state.value = viewModel.state.value.copy(
                    message = "Google Play subscriptions are not available yet.",
                )
            }
            return
        }

        val connected = viewModel.billing.ensureConnected()
        viewModel.refresh()
        val found = viewModel.restorePurchases(connected, checkGoogle)
        val freshState = viewModel.state.value
        // The message is skipped when a purchase was found, or when the fresh state already shows
        // a pending purchase or Google management.
        if (checkGoogle && !found && !freshState.pending && !freshState.manageGoogle && viewModel.isGoogleAccount()) {
            viewModel.state.value = viewModel.state.value.copy(
                message = "No Google Play subscription was found for this Acme account.",
            )
        }
    }
}
