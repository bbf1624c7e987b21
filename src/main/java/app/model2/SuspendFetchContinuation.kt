package app.model2

import kotlinx.coroutines.sync.withLock

suspend fun ConversationSession.fetchAndProcess() {
    // This is set inside the lock and read after it, so refresh() never runs while mutex is held.
    var fetchedReceipt = false
    mutex.withLock {
        accountReady()
        val fetched = store.message(accountId, conversationId)
        // The local send state wins only when it refers to the same receipt.
        val receipt = sendState
            ?.takeIf { it.receiptId == fetched?.receiptId }
            ?: fetched
        if (receipt != null) {
            processSubmission(receipt)
            fetchedReceipt = true
        }
    }
    // Without a receipt to process, refresh once the lock is released.
    if (!fetchedReceipt) {
        refresh()
    }
}
