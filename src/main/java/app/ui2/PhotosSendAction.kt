/*
 * Acts as a no-argument send callback for a photo message. On invoke it clears focus, reads the
 * message text, the imeState value (passed on as the message length) and the current account id,
 * which is null when there is no account. Unless the model is busy, it launches sendPhotoMessage
 * in the given scope with these values and the shared states.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.core.AppViewModel
import app.photos.CyviDexModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PhotosSendAction(private val focusManager: FocusManager,
                                private val viewModel: AppViewModel,
                                private val cyviDexModel: CyviDexModel,
                                private val scope: CoroutineScope,
                                private val messageState: MutableState<String>,
                                private val imeState: MutableState<Int>,
                                private val draftState: MutableState<Boolean>,
                                private val onSend: () -> Unit): () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        val message = messageState.value
        val messageLength = imeState.value

        val account = viewModel.uiState.value.account
        val accountId = account?.accountId

        // Focus is already cleared and the values read when this check runs, so a busy model only
        // skips the send; values are captured before launch, so later edits don't change what is
        // sent.
        if (cyviDexModel.isBusy) {
            return
        }

        scope.launch {
            sendPhotoMessage(cyviDexModel, scope, viewModel, accountId, message, draftState, messageLength, onSend, imeState, messageState)
        }
    }
}
