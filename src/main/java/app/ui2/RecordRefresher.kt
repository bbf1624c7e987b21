package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.core.ScopedRequest
import app.model2.FamilyApi
import app.model2.FamilyMemberLocation
import app.model2.FamilyTrail
import app.model2.trailLinkOf
import java.time.Instant
import java.util.concurrent.CancellationException

/** Fresh-records refresher. */
internal class RecordRefresher(val session: ScopedRequest?) {
    val cacheState: MutableState<Map<String, FamilyTrail>> = mutableStateOf(emptyMap())

    /**
     * Maps userId to the location time at which that member's trail was last fetched.
     */
    val recentKeys = LinkedHashMap<String, String>()

    fun currentRecords(): Map<String, FamilyTrail> = cacheState.value

    /** Re-fetch recent trails for those sharing and drop who stopped. */
    suspend fun refreshRecords(fetch: List<FamilyMemberLocation>) {
        // With no session the cache is left untouched.
        if (session == null) return
        for (second in fetch) {
            val sessionOrNull = second.location
            val throwable = second.person
            if (!second.sharing || sessionOrNull == null) {
                // No longer sharing: drop what we held, so a returning share re-fetches from scratch.
                cacheState.value = currentRecords() - throwable.userId
                recentKeys.remove(throwable.userId)
                continue
            }
            // Re-fetch the trail only when that member's current location changed since
            // the last time its trail was fetched.
            if (recentKeys[throwable.userId] == sessionOrNull.at) continue
            val now = Instant.now()
            // The window ends 300 s after now and starts 86,400 s (24 h) before it.
            val end = now.plusSeconds(300L)
            val trail = try {
                // The last 24 hours; a truncated result is replaced by the last 6 hours.
                val fullDay = FamilyApi.fetchTrail(session.callback!!, trailLinkOf(throwable.userId, now.minusSeconds(86_400L), end))
                if (fullDay.truncated) {
                    // 21,600 s is 6 h. This narrower result is kept even if it is also truncated.
                    FamilyApi.fetchTrail(session.callback!!, trailLinkOf(throwable.userId, now.minusSeconds(21_600L), end))
                } else {
                    fullDay
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The key is not recorded, so the next refresh retries this member.
                continue  // one member unreadable — skip it
            }
            cacheState.value = currentRecords() + (throwable.userId to trail)
            recentKeys[throwable.userId] = sessionOrNull.at
        }
    }

}
