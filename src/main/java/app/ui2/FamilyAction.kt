/*
 * A no-argument action whose behavior is picked by kind, sharing the view model, one MutableState
 * and a completion callback. Kinds 0 and 1 start or submit family creation, 2 and 3 leave or
 * dissolve the family, 4 and 5 go to applyFamilyChoice, and any other kind acts only when the flag
 * is false. The state's type depends on kind: kind 1 casts it to String, the default branch casts
 * it to Boolean, and kinds 2 and 3 write false.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import core.FamilyCreateTask
import app.core.FamilyMembersTask
import app.core.MainViewModel
import app.core.SuspendCallLambda
import kotlinx.coroutines.launch

class FamilyAction(
    val family: MainViewModel,
    val callback: () -> Unit,
    val state: MutableState<Any?>,
    val kind: Int
) : () -> Unit {
    /**
     * Same as the primary constructor with the first two parameters swapped.
     */
    constructor(callback: () -> Unit, family: MainViewModel, state: MutableState<Any?>, kind: Int) :
        this(family, callback, state, kind)

    /**
     * Kind defaults to 1, the create-submit branch.
     */
    constructor(family: MainViewModel, state: MutableState<Any?>, callback: () -> Unit) :
        this(family, callback, state, 1)

    override fun invoke() {
        val familyViewModel = this.family
        val callback = this.callback
        val state = this.state
        when (this.kind) {
            0 -> {
                // Clears the entered name before the callback runs.
                familyViewModel.updateEchoState("familyCreate")
                state.value = ""
                callback.invoke()
            }

            1 -> {
                // Throws ClassCastException if the state holds anything but a String.
                val name = state.value as String
                familyViewModel.launchNamed(
                    "familyCreate",
                    FamilyCreateTask(name, familyViewModel, FamilyCreatedAction(callback, state, 0), null, 4),
                )
            }

            2 -> {
                state.value = false
                familyViewModel.launchNamedWithCallback("familyLeave", FamilyMembersTask(familyViewModel, callback, null, 1))
            }

            3 -> {
                state.value = false
                familyViewModel.launchNamedWithCallback("familyDissolve", FamilyMembersTask(familyViewModel, callback, null, 0))
            }

            4 -> applyFamilyChoice(callback, familyViewModel, state, true)
            5 -> applyFamilyChoice(callback, familyViewModel, state, null)
            else -> {
                // When the flag is true nothing happens, not even the callback.
                if (!(state.value as Boolean)) {
                    val activeCall = familyViewModel.activeCall
                    if (activeCall != null) {
                        familyViewModel.scope.launch(block = SuspendCallLambda(activeCall, null, 1))
                    }
                    callback.invoke()
                }
            }
        }
    }
}
