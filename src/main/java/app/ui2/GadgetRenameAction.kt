/*
 * Runs one of three gadget actions chosen by kind: 0 renames the gadget to the text in nameState,
 * 1 removes it, and any other value seeds nameState with the gadget's current name and sets
 * renameState to "rename".
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import androidx.compose.runtime.MutableState
import app.model2.Gadget

/**
 * Gadget management actions; [kind] selects which one runs.
 */
class GadgetRenameAction(val viewModel: MainViewModel, val gadget: Gadget, val nameState: MutableState<Any?>, val renameState: MutableState<Any?>, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // nameState must already hold a String, as the seeding branch leaves it; null or
                // any other type makes this cast throw.
                val str = nameState.value as String
                val setter = StateSetter(21, renameState)
                val model = viewModel
                // The view-model call is skipped while the loading set contains
                // "gadgetManagement", so taps during a pending operation do nothing; the remove
                // branch below uses the same check.
                if (!(model.state.value as AppState).loading.contains("gadgetManagement")) {
                    model.renameGadget(gadget, str) { setter.invoke() }
                }
            }
            1 -> {
                val resetter = StateResetter(nameState, renameState, 11)
                val model = viewModel
                if (!(model.state.value as AppState).loading.contains("gadgetManagement")) {
                    model.removeGadget(gadget) { resetter.invoke() }
                }
            }
            else -> {
                viewModel.clearGadgetManagementError()
                val name = gadget.name
                nameState.value = name
                renameState.value = "rename"
            }
        }
        return Unit
    }
}
