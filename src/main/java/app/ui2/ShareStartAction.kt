package app.ui2

import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Branches the reply unless a branch is already being sent. The draft id is created on the
 * first run and reused on later runs.
 */
class ShareStartAction(
    val messageActions: ResponseMessageActions,
    val haptics: Haptics,
    val scope: CoroutineScope,
    val isSending: MutableState<Boolean>,
    val draftId: MutableState<String?>,
    val sendingState: MutableState<PRSendingState?>
) : () -> Unit {
    override fun invoke() {
        // Runs before the early returns, so the notification is dismissed even when nothing is
        // sent.
        MessageNotifications.dismissCurrent()
        val branch = messageActions.branch ?: return
        if (isSending.value) return
        haptics.click()
        // Set before launching, so a repeated tap is ignored while this flag stays true.
        isSending.value = true
        // A later run reuses the stored id instead of making a new one.
        val id = draftId.value ?: UUID.randomUUID().toString().also { draftId.value = it }
        scope.launch {
            submitPrivateMessage(
                branch = branch,
                text = id,
                draftId = draftId,
                state = sendingState,
                isWorking = isSending
            )
        }
    }
}
