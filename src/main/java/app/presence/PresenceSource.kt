package app.presence

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Something shown until dismissed: a caller that shows it waits on [continuation] until whoever
 * dismisses it resumes that continuation.
 */
class PresenceSource {
    class State {
        val visible = MutableStateFlow(false)
    }

    val state = State()
    var continuation: CancellableContinuation<Unit>? = null
}
