package app.ui2

import androidx.lifecycle.ViewModel
import app.core.MainViewModel

/** Counts open Echo screens; when the last one closes and no work is pending, the Echo state is cleared. */
class EchoSessionObserver(val viewModel: MainViewModel) : ViewModel() {
    init {
        viewModel.viewerCount += 1
        viewModel.refreshProfileIfNeeded()
    }
    override fun onCleared() {
        // coerceAtLeast keeps the count at zero instead of -1 if clears outnumber inits.
        viewModel.viewerCount = (viewModel.viewerCount - 1).coerceAtLeast(0)
        if (viewModel.viewerCount == 0 && !viewModel.hasPendingWork()) {
            viewModel.pendingJobs.remove("echo")?.b(null)
            viewModel.pendingSends.clear()
            val state = viewModel.state
            // Each pass re-reads state.value and rebuilds the copy until state.j returns true.
            do {
                val current = state.value
                val updated = current.copy(
                    echoMessages = qj.s_2.a,
                    echoMessageStates = qj.t.a,
                    contextsRead = qj.x_2.e0("echo", current.contextsRead)
                )
            } while (!state.j(current, updated))
        }
    }
}
