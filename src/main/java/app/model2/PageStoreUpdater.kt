/*
 * Acts as a function on a SubmissionTracker, choosing its work by mode. It either stores a
 * snapshot's messages under a key or reconciles which submission ids stay followed and returns
 * Subscribe requests for the ones still missing.
 */
package app.model2

// Mode 0 stores the page; any other mode reconciles the followed submissions and returns the subscriptions still needed.
internal class PageStoreUpdater(private val key: String, private val snapshot: ConversationSnapshot, private val mode: Int) : (SubmissionTracker) -> Any {
    override fun invoke(state: SubmissionTracker): Any {
        when (mode) {
            0 -> {
                state.applyPage(key, snapshot.messages)
                return Unit
            }
            else -> {
                // The pending group for this key is removed, so it is applied once. A key with no
                // group falls back to Sets().
                val readGroupActive = state.pendingByRead.remove(key) ?: Sets()
                state.mergeItems(snapshot.messages, readGroupActive)
                // For example, suppose active = [a running, b with a terminal status], the group's
                // second = [c] with c already followed, and third = [a]. This gives {a}, then {a,
                // c}, then [c].
                val succeeded = snapshot.activeSubmissions.filterNot { it.status in TERMINAL_STATUSES }.mapTo(LinkedHashSet<String>()) { it.submissionId }.apply {
                    readGroupActive.second
                        .filter { state.followedIds.contains(it) }
                        .forEach { add(it) }
                    removeAll(readGroupActive.third)
                }.toList()
                state.followedIds = succeeded
                state.unseenCount = 0
                // "offline" is set when any followed id has a count of 5 or more.
                state.pendingLabel = if (state.followedIds.any { id -> state.getCountFor(id) >= 5 }) "offline" else null
                // Ids that have no stored item and a count under 5 are sorted, so the Subscribe
                // list comes out in a stable order.
                val missing = state.followedIds.filter { id ->
                    !state.itemsById.containsKey(id) && state.getCountFor(id) < 5
                }
                return missing.sorted().map { Subscribe(it) }
            }
        }
    }
}
