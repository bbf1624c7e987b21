package app.core

import app.feed.FeedMerger
import app.model2.ApiClient2
import app.model2.Merge
import app.model2.RetryPolicy
import app.time.Clock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class RefreshCoroutine(
    private val savedAt: ApiClient2,
    private val epochMillis: Int,
    private val owner: MainViewModel,
    private val expectedAccountId: String,
    private val clock: Clock,
    private val speedMultiplier: Long,
    private val delayMillis: RetryPolicy,
    private val customDelayMs: Long,
    private val abandonAtMs: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Cancellation is rethrown so the scope can stop. Any other fetch failure ends
            // quietly, though the finally block can still schedule the next refresh.
            val cache = try {
                savedAt.fetchSnapshot()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return
            }
            // A response for an older generation or a different account is discarded.
            if (epochMillis != owner.switchCount) return
            val curAccount = owner.session.state.value.account?.storageKey()
            if (curAccount != expectedAccountId) return
            // Only a response newer than the last applied one may update the state.
            val isNewer = speedMultiplier > clock.lastMillis
            // The comparison is strict: with lastMillis 100, another response at 100 is rejected.
            if (isNewer) clock.lastMillis = speedMultiplier
            if (!isNewer) return
            // Starts from the new value when nothing is stored yet, and merges into the stored
            // value otherwise.
            owner.todayReadState = owner.todayReadState?.let { Merge.merge(it, cache.today) } ?: cache.today
            owner.state.update { current ->
                val merged = if (!current.mergeSnapshots) {
                    cache
                } else {
                    // Combine the stored snapshot's read state with the new one.
                    val previous = current.snapshot
                    Merge.rebase(
                        cache,
                        current.account?.linkedProfile?.id,
                        cache.items,
                        Merge.merge(previous.today, cache.today)
                    )
                }
                val updated = current.copy(snapshot = merged, snapshotRevision = abandonAtMs)
                MainViewModel.withFeed(updated, FeedMerger.merge(current.feed, cache, current.account?.linkedProfile?.id))
            }
            owner.refreshDerivedState()
            if (owner.trackUnread) {
                owner.app.syncTracker.record(cache.unreadTotal)
            }
            owner.app.syncTracker.hasSynced = true
        } finally {
            // This runs after success, failure, early return or cancellation. It reschedules only
            // if the policy allows and the generation is unchanged.
            if (delayMillis.shouldRetry(customDelayMs) && epochMillis == owner.switchCount) {
                owner.scheduleNextRefresh()
            }
        }
    }
}
