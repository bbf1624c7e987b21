/*
 * Tracks a sorted list of conversation messages, followed submission ids, and per-read baselines
 * stored in pendingByRead. follow and markPending write into the Sets of every read still in
 * flight. applyPage later removes that read's Sets and merges the fetched page against them, so
 * the order is: open the read, record changes, apply the page. addCached adds only ids not yet
 * present, and countUnsent derives a sequence number from the current items.
 */
package app.model2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class SubmissionTracker {
    var items: List<ConversationMessage> = emptyList()
    var followedIds: List<String> = emptyList()
    var unseenCount: Int = 0
    var pendingLabel: String? = null

    /**
     * mergeItems reads the values of this map as ids whose local fields survive a fetch.
     */
    val itemsById = mutableMapOf<String, String>()
    val countsById = mutableMapOf<String, Int>()
    /**
     * Keyed by read; first holds ids from markPending, second holds followed ids, and third holds
     * pending values.
     */
    val pendingByRead = mutableMapOf<String, Sets>()

    /**
     * Unknown ids count as 0.
     */
    fun getCountFor(submissionId: String): Int {
        return countsById[submissionId] ?: 0
    }

    fun follow(submissionId: String): List<ProgressListener> {
        for(read in pendingByRead.values) {
            read.second.add(submissionId)
        }
        // Re-following an id leaves followedIds without a duplicate.
        if (!followedIds.contains(submissionId)) {
            followedIds = followedIds + submissionId
        }
        // The caller receives a subscription for the id and a refresh request tagged "followed".
        val listeners = listOf(Subscribe(submissionId), RefreshRequest("followed"))
        return listeners
    }

    fun applyPage(read: String, page: List<ConversationMessage>) {
        // Removing the entry means each baseline is used once; a read with no entry merges against
        // empty Sets.
        val baseline = pendingByRead.remove(read)
        mergeItems(page, baseline ?: Sets())
    }

    fun mergeItems(fetched: List<ConversationMessage>, baseline: Sets) {
        val countedIds = itemsById.values.toSet()
        val existingById = items.associateBy { it.id }.toMutableMap()
        val incomingNew = mutableListOf<ConversationMessage>()
        for (message in fetched) {
            val existing = existingById[message.id]
            // Unknown ids are collected and appended after the existing messages.
            if (existing == null) {
                incomingNew.add(message)
            } else {
                // A clientMessageId already held locally wins; otherwise the fetched one is taken.
                val clientMessageId = existing.clientMessageId ?: message.clientMessageId
                // For counted ids, or ids marked pending during the read, only sequence and
                // clientMessageId are refreshed, and the other local fields stay.
                val shouldOverrideFields = countedIds.contains(message.id) || baseline.first.contains(message.id)
                existingById[message.id] = if (shouldOverrideFields) {
                    val needsFieldUpdate = (existing.sequence != message.sequence) || (existing.clientMessageId != clientMessageId)
                    if (needsFieldUpdate) {
                        existing.copy(sequence = message.sequence, clientMessageId = clientMessageId)
                    } else {
                        existing
                    }
                } else {
                    // Otherwise the fetched message replaces the local one: an existing id "a"
                    // with a fetched null id yields the fetched message carrying "a".
                    val merged = if (existing != message) message.copy(clientMessageId = clientMessageId) else existing
                    merged
                }
            }
        }
        // Every id in items is a key of existingById, so getValue finds it, and the original order
        // is kept before sorting.
        val mapped = items.map { existingById.getValue(it.id) }
        val withNew = mapped + incomingNew
        items = withNew.sortedWith(SORT_KEY_COMPARATOR)
    }

    fun addCached(cached: List<ConversationMessage>) {
        // Cached messages whose ids already exist are dropped, but duplicates within cached itself
        // are both added.
        val existingIds = items.map { it.id }.toSet()
        val newItems = ArrayList<ConversationMessage>()
        for (item in cached) {
            if (! existingIds.contains(item.id)) {
                newItems.add(item)
            }
        }
        val withExisting = items + newItems
        val sorted = withExisting.sortedWith(SORT_KEY_COMPARATOR)
        items = sorted
    }

    /**
     * Non-assistant messages are excluded. Assistant messages count if their status is not
     * terminal, or if they are completed with blank text and only empty text parts. The result is
     * the largest sequence minus one, or the baseline if that is larger: with baseline 5 and
     * counted sequences 4 and 9, the result is 8. With nothing counted, the result is the
     * baseline, so the maximum is never null.
     */
    fun countUnsent(baseline: Int): Int {
        val visibleMessages = items.filter { message ->
            val status = message.status
            if (message.role != "assistant" || TERMINAL_STATUSES.contains(status)) {
                // a completed assistant reply with blank text counts only if all its parts are text parts without text
                message.role == "assistant" && status == "completed" && message.text.isBlank() &&
                    message.parts.all { part ->
                        JsonTypeUtils.readType(part) == "text" &&
                            ((part as? JsonObject)?.get("text") as? JsonPrimitive)?.contentOrNull.isNullOrBlank()
                    }
            } else {
                true
            }
        }
        val maxSequence = visibleMessages.map { message -> message.sequence - 1 }
        return  (
            listOf(baseline) + maxSequence
        ).maxOrNull()!!
    }

    /**
     * With no read in flight, the id and pending value are recorded nowhere.
     */
    fun markPending(id: String, pending: String) {
        for(read in pendingByRead.values) {
            read.first.add(id)
            read.third.add(pending)
        }
    }
}
