/*
 * Copies a ConversationState after a failed send. Sending stops, sendError is set only for an
 * ApiException, and the pending message and voice are kept only when the send was not canceled,
 * paused or already flagged.
 */
package app.model2

import kotlin.jvm.internal.Ref

internal class UploadErrorStateUpdater(
    val error: Exception,
    val isCanceled: Boolean,
    val isPaused: Boolean,
    val flag: Ref.BooleanRef,
    val owner: OutboxEntry
) : (ConversationState) -> ConversationState {
    override fun invoke(state: ConversationState): ConversationState {
        val apiError = (error as? ApiException)?.message
        val hasMessage = !isCanceled && !isPaused && !flag.element
        // flag.element is read each time invoke runs, and its value also becomes historyChecked.
        val alreadyStopped = flag.element

        val voiceState = if (isCanceled || isPaused || alreadyStopped) {
            null
        } else {
            owner.voice?.let {
                PendingVoiceState(it.command.clientMessageId, false, true, it.files)
            }
        }

        return state.copy(
            sending = false,
            sendError = apiError,
            hasPendingMessage = hasMessage,
            pendingVoice = voiceState,
            historyChecked = alreadyStopped
        )
    }
}
