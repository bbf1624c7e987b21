package app.ui2

import androidx.compose.runtime.MutableState

/** After a group is created (kind 0, the only kind built): the entered name is cleared, then [callback] runs. */
class FamilyCreatedAction(
    private val callback: () -> Unit,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = ""
        callback()
    }
}

/** A choice of the family dialogs (FamilyAction kinds 4 and 5: yes, or no answer): kept in [state], then the dialog closes. */
fun applyFamilyChoice(callback: () -> Unit, viewModel: app.core.MainViewModel, state: MutableState<Any?>, choice: Boolean?) {
    state.value = choice
    callback()
}
