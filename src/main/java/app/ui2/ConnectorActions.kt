/*
 * Runs one of five actions picked by kind, each reading or writing the source and target holders
 * and calling the view model. Any kind above 3 takes the note branch.
 */
package app.ui2

import app.core.FlowState
import app.core.MainViewModel
import app.core.RepositoryTask
import app.core.TaskFlow
import app.core.ViewModelTask
import app.data.NoteEntry

class ConnectorActions(
    val viewModel: MainViewModel,
    val source: p1.t0_2<Any?>,
    val target: p1.t0_2<Any?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> resetAndStart(viewModel, source, target, null)
            1 -> {
                // The cast expects source to hold a String; any other value throws
                // ClassCastException.
                val value = source.value as String
                val onRenamed = StateCallback(20, target)
                viewModel.echoRename("familyRename", ViewModelTask(value, viewModel, onRenamed, null, 2))
            }

            2 -> {
                viewModel.updateEchoState("gadgetShare")
                // Source is cleared to false and target set to true only after the echo state
                // update.
                source.value = false
                target.value = true
            }

            3 -> {
                source.value = null
                val repository = viewModel.repository
                target.value = FlowState(TaskFlow(RepositoryTask(repository, null, 0)))
            }

            else -> {
                // Source must hold a NoteEntry here, or the cast throws.
                val noteId = (source.value as NoteEntry).noteId
                // Notes with an id open their own route, everything else falls back to the memories list
                target.value = if (noteId != null) "echo-note/$noteId" else "memories"
                viewModel.clearPendingSeed(null)
            }
        }
    }
}
