package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException

/** A reply's branch send that failed: [message] is shown under the reply. */
class PRSendingState(val message: String)

/**
 * Sends the branch of a reply under the draft id [text] (ShareStartAction), as the build's
 * branch-reply step (SuspendTaskRunner kind 24) does: on success the draft id is cleared so the
 * next tap starts a new branch; on failure [state] holds the error and the id is kept for a retry;
 * [isWorking] is reset on every outcome.
 */
suspend fun submitPrivateMessage(
    branch: suspend (String?) -> Unit,
    text: String,
    draftId: MutableState<String?>,
    state: MutableState<PRSendingState?>,
    isWorking: MutableState<Boolean>,
) {
    try {
        branch(text)
        draftId.value = null
        state.value = null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        state.value = PRSendingState("Couldn't branch this reply")
    } finally {
        isWorking.value = false
    }
}
