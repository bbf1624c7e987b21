/*
 * Runs one of nine startup actions chosen by an integer variant. Variants 0, 1 and 3 collect a
 * flow into a SessionSwitcher built with the same variant. Variants 2 and 5 switch the selected
 * item's active flag on and off. Variants 4 and 7, and any other value, pull and push through the
 * sync client. Variant 6 registers media observers and then refreshes the profile.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class AppStartupJob(
    private val variant: Int,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (variant == 0) {
            viewModel.sessionRepository.state.collect(SessionSwitcher(0, viewModel))
        } else if (variant == 1) {
            viewModel.settingsRepository.settings.collect(SessionSwitcher(1, viewModel))
        } else if (variant == 2) viewModel.openSelectedItem?.setActive(true)
        else if (variant == 3)
            // distinctUntilChanged drops consecutive equal values, so SessionSwitcher sees only
            // changes.
            StateSelectorFlow(viewModel.uiState, 6).distinctUntilChanged().collect(SessionSwitcher(3, viewModel))
        else if (variant == 4) {
            viewModel.syncManager.client().pull()
        } else if (variant == 5) viewModel.openSelectedItem?.setActive(false)
        else if (variant == 6) {
            viewModel.registerMediaObservers()
            viewModel.refreshProfileIfNeeded()
        } else if (variant == 7) {
            viewModel.syncManager.client().pull()
            viewModel.syncManager.client().push()
        } else {
            // Any variant other than 0 through 7, negatives included, pushes before pulling, the
            // reverse of variant 7.
            viewModel.syncManager.client().push()
            viewModel.syncManager.client().pull()
        }
    }
}
