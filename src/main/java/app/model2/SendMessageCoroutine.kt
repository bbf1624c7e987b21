/*
 * Queues an outgoing message while holding the session mutex, so sends can't interleave. It
 * refuses to send when the store's pending check returns a message or when an earlier entry hasn't
 * failed. A failed entry is saved back into the message list. The new outbox entry is then stored,
 * the draft is cleared, and the entry is submitted without its delivery.
 */
package app.model2

import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun ConversationSession.sendMessageCoroutine(
    command: MessageCommand,
    route: AudienceType,
    gadgetTarget: GadgetMentionTarget?,
    groupFiles: List<String>,
    delivery: OutgoingDelivery,
    clearedDraft: Ref.BooleanRef,
    clearInput: () -> Unit,
) {
    mutex.withLock {
        var retryEntry = store.getMessageAsync(accountId, conversationId)
        store.getMessagesAsync(accountId, conversationId)
        val blockSend = store.hasPendingMessages(accountId, conversationId)
        if (blockSend != null) {
            uiState.update { state -> state.copy(sendError = blockSend) }
            throw IOException(blockSend)
        }
        // Prefer the in-memory entry when it refers to the same message as the stored one
        val queuedEntry = sendState
        // Entries match by receiptId, so a missing stored entry still matches when sendState's
        // receiptId is null.
        if (queuedEntry != null && queuedEntry.receiptId == retryEntry?.receiptId) {
            retryEntry = queuedEntry
        }
        if (retryEntry != null && !retryEntry.isFailed) {
            error("Retry the pending message before sending another")
        }
        if (retryEntry != null) {
            val persistedRetryEntry = retryEntry
            val existingMessages = store.getMessagesAsync(accountId, conversationId)
            // Putting the retry entry first makes distinctBy keep it over any stored message that
            // has the same receiptId.
            store.saveMessages(
                accountId,
                conversationId,
                (listOf(persistedRetryEntry) + existingMessages).distinctBy { message -> message.receiptId },
            )
        }
        val queuedMessage = OutboxEntry(
            pending = PendingMessage(
                accountId = accountId,
                command = command,
                taskId = conversationId,
                deviceId = null,
            ),
            route = route,
            gadgetTarget = gadgetTarget,
            groupFiles = groupFiles,
            delivery = delivery,
        )
        store.saveMessage(queuedMessage)
        // This is set before clearInput, so the caller's ref shows the draft was cleared even if a
        // later step throws.
        clearedDraft.element = true
        clearInput()
        // Only a new conversation that isn't routed to Members gets a task id from retryHandler,
        // which is stored as deviceId.
        val storedMessage = if (conversationId == null && route != AudienceType.Members) {
            val taskId = retryHandler()
            finishSetup()
            queuedMessage.copy(pending = queuedMessage.pending!!.copy(deviceId = taskId), delivery = null)
        } else {
            queuedMessage.copy(delivery = null)
        }
        store.saveMessage(storedMessage)
        processSubmission(storedMessage)
    }
}
