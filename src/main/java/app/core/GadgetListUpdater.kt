package app.core

import app.model2.ApiClient2
import kotlinx.coroutines.flow.update

class GadgetListUpdater(
    private val version: Int,
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke(step: LoadStep, result: ApiClient2) {
        val knownGadgets = result.loadGadgets()
        // The step completes even when a stale version discards the list.
        step.complete()
        // Only apply the list if no newer load has started in the meantime.
        if (version == viewModel.version) {
            viewModel.appState.update {
                it.copy(gadgetMembers = knownGadgets, sections = qj.x_2.e0("gadgets", it.sections))
            }
        }
    }
}
