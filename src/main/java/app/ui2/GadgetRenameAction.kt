package app.ui2

import app.core.AppState
import app.core.GadgetTaskContinuation
import app.core.MainViewModel
import app.core.RemoteStateJob
import app.model2.Gadget

/**
 * Gadget management actions; [kind] selects which one runs.
 */
class GadgetRenameAction(val viewModel: MainViewModel, val gadget: Gadget, val nameState: p1.t0_2, val renameState: p1.t0_2, val kind: Int) : dk.a_2 {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The name is read when the action runs, so whatever text is in nameState at that
                // moment is used.
                val str = nameState.value as String
                val setter = StateSetter(21, renameState)
                val model = viewModel
                // A job is started only when no gadgetManagement task is listed as running. A
                // second invoke while one runs does nothing.
                if (!(model.uiState.a.value as AppState).runningTasks.contains("gadgetManagement")) {
                    MainViewModel.saveSession(model, "gadgetManagement", GadgetTaskContinuation(model, gadget, str, setter, null), 6)
                }
            }
            1 -> {
                val resetter = StateResetter(nameState, renameState, 11)
                val model = viewModel
                if (!(model.uiState.a.value as AppState).runningTasks.contains("gadgetManagement")) {
                    MainViewModel.saveSession(model, "gadgetManagement", RemoteStateJob(model, gadget, resetter, null, 10), 6)
                }
            }
            else -> {
                // Resets the gadgetManagement task, then puts the gadget's stored name back into
                // nameState and sets renameState to "rename".
                viewModel.resetTask("gadgetManagement")
                val name = gadget.name
                nameState.value = name
                renameState.value = "rename"
            }
        }
        return pj.b0_2.a
    }
}
