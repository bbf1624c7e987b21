/*
 * A no-argument callback with two behaviours, chosen by which constructor built it. The first
 * writes edited profile links into the session settings. The second asks the view model to delete
 * a scheduled task. Both read valueState at call time, not at construction, and hand `done` to the
 * view model as the completion callback.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.core.AppState
import app.core.MainViewModel
import app.model2.ProfileLinks
import app.model2.ScheduledTask

class SaveScheduleAction : () -> Unit {

    val done: () -> Unit
    val savingFlag: MutableState<Boolean>
    val valueState: MutableState<*>
    val viewModel: MainViewModel

    // 0 sends the links, any other value schedules a save
    val state: Int

    /**
     * Both constructors take the same parameter types. Only the argument order (viewModel first
     * here, savingFlag first below) decides which mode is built.
     */
    constructor(
        viewModel: MainViewModel,
        savingFlag: MutableState<Boolean>,
        valueState: MutableState<*>,
        done: () -> Unit
    ) {
        this.state = 0
        this.viewModel = viewModel
        this.savingFlag = savingFlag
        this.valueState = valueState
        this.done = done
    }

    constructor(
        savingFlag: MutableState<Boolean>,
        valueState: MutableState<*>,
        viewModel: MainViewModel,
        done: () -> Unit
    ) {
        this.state = 1
        this.savingFlag = savingFlag
        this.valueState = valueState
        this.viewModel = viewModel
        this.done = done
    }


    override fun invoke() {
        if (state == 0) {
            savingFlag.value = true
            // In this mode valueState must hold ProfileLinks, otherwise the cast throws
            // ClassCastException.
            val target = valueState.value as ProfileLinks
            val next = done
            // Copying the current settings keeps every other field as it is at call time. Only
            // links and linksPrompted change.
            viewModel.saveSession(viewModel.state.value.settings.copy(links = target, linksPrompted = true), next)
            return
        }
        savingFlag.value = false
        // A null task means there is nothing to delete. Only the flag is cleared, and done is not
        // called.
        val target = valueState.value as ScheduledTask?
        if (target != null) {
            val receiver = viewModel
            val next = done
            val jobs = receiver.state.value.loadingKeys
            // While "scheduleSave" is in loadingKeys the call does nothing, not even calling done.
            // Repeated taps therefore never start overlapping requests.
            if (!jobs.contains("scheduleSave")) {
                receiver.deleteSchedule(
                    target,
                    next
                )
            }
        }
    }
}
