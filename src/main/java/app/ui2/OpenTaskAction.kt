/*
 * A one-argument callback that passes its captured view model, task id, callbacks and error state,
 * plus the received string, to openTask and returns Unit.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.core.AppViewModel

class OpenTaskAction(
    val viewModel: AppViewModel,
    val taskId: String,
    val onResult: (Any?) -> Any?,
    val errorState: MutableState<Any?>,
    val onDismiss: () -> Any?,
    val variant: Int
) : (String) -> Any {
    override fun invoke(p1: String): Any {
        openTask(viewModel, taskId, onResult, errorState, onDismiss, p1)
        return Unit
    }
}
