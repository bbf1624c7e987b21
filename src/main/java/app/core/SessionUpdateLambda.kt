/*
 * Runs one of two unrelated suspend jobs, chosen by the constructor used, and the shared fields
 * hold different values in each. The first marks a session read through the API and records the
 * outcome in the view model's session-read state and badge. On failure it settles the read, queues
 * a retry or restarts a scheduler job. The second collects a snapshotFlow over two Compose states
 * into an AnchorScrollEffect.
 */
package app.core

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.RetryPolicy
import app.model2.SessionReadAnswer
import effects.AnchorScrollEffect
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import reads.markRead
import reads.sessionKey
import screens.ScrollAnchor
import screens.StateReader
import java.util.concurrent.CancellationException

class SessionUpdateLambda private constructor(
    private val variant: Int,
    private val source: Any?,
    private val sessionId: Any,
    private val name: Any,
    private val owner: Any,
    private val attempt: Int,
    private val generation: Int,
    private val retryPolicy: Any?
) : suspend (CoroutineScope) -> Unit {

    /**
     * In this form, source is the API client, sessionId is the session, name is the account key,
     * owner is the view model and retryPolicy is the pending retry, if any.
     */
    constructor(
        api: ApiClient2,
        sessionId: String,
        attempt: Int,
        generation: Int,
        context: MainViewModel,
        accountKey: String,
        pending: RetryPolicy?
    ) : this(0, api, sessionId, accountKey, context, attempt, generation, pending)

    /**
     * In this form, source is the anchor, sessionId and name are the two states, owner is the list
     * state, attempt is the index, generation is the offset and retryPolicy is the items map.
     */
    constructor(
        anchor: ScrollAnchor?,
        first: State<*>,
        second: State<*>,
        index: Int,
        listState: r0.u_2,
        offset: Int,
        items: Map<*, *>
    ) : this(1, anchor, first, second, listState, index, offset, items)

    override suspend fun invoke(scope: CoroutineScope) {
        if (variant == 0) {
            val context = owner as MainViewModel
            val sessionId1 = sessionId as String
            val sessionId2 = name as String

            val response: SessionReadAnswer
            try {
                response = (source as ApiClient2).markSessionRead(sessionId1, attempt)
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (e: Exception) {
                // A failure is acted on only while the captured epoch is current and the same
                // account is signed in. In every case the exception is swallowed, not rethrown.
                if (generation == context.epoch &&
                    context.authHolder.auth.value.account?.storageKey() == sessionId2
                ) {
                    // Client errors other than timeouts and rate limiting are not retried.
                    val fatal = e is ApiException2 &&
                        e.code >= 400 && e.code < 500 && e.code != 408 && e.code != 429
                    val pending = retryPolicy as RetryPolicy?

                    context.state.update { current ->
                        val reads = if (fatal) {
                            markRead(current.sessionReads, sessionId1, attempt)
                        } else {
                            val previous = current.sessionReads
                            val key = sessionKey(sessionId1)
                            // State changes only if this attempt is still the one in flight for
                            // the key. If a confirmed position already covers it, only the
                            // in-flight entry is cleared.
                            if (previous.inFlight[key] == attempt) {
                                if ((previous.confirmed[key] ?: -1) >= attempt) {
                                    previous.copy(inFlight = previous.inFlight - key)
                                } else {
                                    val retry = if (pending != null) {
                                        // The retry never starts below the confirmed position:
                                        // pending position 3 with confirmed 5 becomes 5, and with
                                        // nothing confirmed it stays 3.
                                        pending.copy(position = max(pending.position, previous.confirmed[key] ?: 0))
                                    } else {
                                        null
                                    }
                                    val pendingReads = if (retry != null) {
                                        previous.pending + (key to retry)
                                    } else {
                                        previous.pending
                                    }
                                    previous.copy(pending = pendingReads, inFlight = previous.inFlight - key)
                                }
                            } else {
                                previous
                            }
                        }
                        MainViewModel.withSessionReads(current, reads)
                    }
                    context.updateBadgeCount()

                    if (fatal) {
                        context.refreshSessions()
                        return
                    }

                    val scheduler = context.readScheduler
                    val key = sessionKey(sessionId1)
                    val job = scheduler.jobs[key]
                    // The job restarts only if it exists, has not started, has no active entry and
                    // canStart allows it. started is set before start so a second failure cannot
                    // launch it again.
                    if (job == null || job.started || scheduler.active.containsKey(key) || !scheduler.canStart(job)) {
                        return
                    }
                    job.started = true
                    scheduler.start(key, false)
                }
                return
            }

            // On success the same epoch and account checks apply before anything is written.
            if (generation == context.epoch) {
                if (context.authHolder.auth.value.account?.storageKey() != sessionId2) {
                    return
                }
                context.state.update { current ->
                    val total = response.unreadTotal
                    // A null unreadTotal keeps the current badge total, and the read is recorded
                    // at response.position rather than at attempt.
                    val badge = if (total != null) {
                        current.unreadBadge.copy(total = total)
                    } else {
                        current.unreadBadge
                    }
                    MainViewModel.withSessionReads(
                        current.copy(unreadBadge = badge),
                        markRead(current.sessionReads, sessionId1, response.position)
                    )
                }
                context.updateBadgeCount()
            }
            return
        }

        val anchor = source as ScrollAnchor?
        if (anchor != null) {
            // collectLatest cancels the effect still running for an older snapshot when a new one
            // arrives. Because snapshotFlow never completes by itself, this call suspends until
            // the coroutine is cancelled; a null anchor returns at once.
            snapshotFlow(StateReader(sessionId as State<*>, name as State<*>, 13))
                .collectLatest(
                    AnchorScrollEffect(attempt, anchor, owner as r0.u_2, generation, retryPolicy as Map<*, *>, null)
                )
        }
    }
}
