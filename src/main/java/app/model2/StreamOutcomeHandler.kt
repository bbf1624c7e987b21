/*
 * Applies a result held in the shared ref to a SubmissionTracker, with kind choosing the path.
 * Kind 0 reads the ref as a message list, applies it as a page and returns the tracker's items.
 * Any other kind reads the ref as a StreamOutcome, clears the streaming status of the submission's
 * message and returns any refresh requests.
 */
package app.model2

import kotlin.jvm.internal.Ref.ObjectRef

class StreamOutcomeHandler(private val `submissionId`: String,
    private val `ref`: ObjectRef<*>, private val `kind`: Int) : Function1<SubmissionTracker,
    Any> {
  override fun invoke(tracker: SubmissionTracker): Any = when(kind) {
      0 -> {
        val messages = ref.element as List<ConversationMessage>
        tracker.applyPage(submissionId, messages)
        tracker.items
      }
      else -> {
        val streamOutcome = ref.element as StreamOutcome

        val messageId = tracker.itemsById.remove(submissionId)
        if (messageId != null) {
        tracker.items = tracker.items.map { item ->
        if (item.id == messageId && item.status == "streaming") item.copy(status = "") else item
        }
        tracker.markPending(messageId, submissionId)
}
        when (streamOutcome) {
        StreamOutcome.FINISHED -> {
        tracker.countsById.remove(submissionId)
        listOf(RefreshRequest("stream-finished"))
        }
        StreamOutcome.BROKEN -> {
        // The stored count rises by one per broken stream, and once it reads 5 or more the label
        // becomes offline.
        tracker.countsById[submissionId] = tracker.getCountFor(submissionId) + 1
        tracker.pendingLabel =
        if (tracker.getCountFor(submissionId) >= 5) "offline" else "reconnecting"
        listOf(RefreshRequest("stream-broken"))
}
        StreamOutcome.IDLE -> emptyList()
}
      }
    }
}
