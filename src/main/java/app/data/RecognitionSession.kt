/*
 * Keeps at most one ready connection pair for a recognition session and hands it to suspended
 * callers. maybeFetch starts a fetch by bumping generation and launching a timeout task.
 * startSession opens the socket, stages the resulting SessionPair and launches a follow-up task.
 * drainWaiters gives a finished pair to the first waiter or parks it in pendingResult, awaitResult
 * takes a parked pair or waits for one, and offerPending puts a pair back once the caller is done.
 * Open failures release waiters and schedule a reconnect through scheduleBackoff, and stop, resume
 * and offerPending change the shared flags while holding stateLock.
 */
package app.data

import app.core.LocationTimeoutBlock
import app.data.PendingSocketListener as TaggedHolder
import config.SessionConfig
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.memory.search.ExportWorker
import app.coroutines.CoroutineTask
import transport.SocketClient

class RecognitionSession(
    @Volatile var sessionId: String,
    @Volatile var config: SessionConfig,
    val transport: SocketClient,
    val scope: CoroutineScope
) {
  val timeoutMs = 30000L
  val stateLock = Any()
  /**
   * Suspended awaitResult callers in arrival order; drainWaiters completes the first with a pair
   * and the rest with null.
   */
  val waiters = ArrayList<CompletableDeferred<SessionPair?>>()
  var activeListeners = 0
  var keepAlive = false
  /**
   * A ready pair nobody has claimed yet; while it is set maybeFetch starts no new fetch and
   * offerPending closes any extra pair.
   */
  var pendingResult: SessionPair? = null
  var stagedResult: SessionPair? = null
  var fetching = false
  /**
   * True while a caller holds the delivered pair, until offerPending clears it; it blocks new
   * fetches and makes awaitResult return null.
   */
  var delivering = false
  var paused = false
  var closed = false
  var stopped = false
  var retryAttempt = 0
  var generation = 0L
  /**
   * Non-null while a backoff delay runs; it blocks maybeFetch and further scheduleBackoff calls
   * until resume cancels and clears it.
   */
  var timeoutJob: Job? = null
  var startJob: Job? = null
  var retryJob: Job? = null

  companion object {
    // Reconnect delays, indexed by retry attempt and capped at the last entry.
    val backoffDelaysMs =
        longArrayOf(1000L, 2000L, 5000L, 10000L, 30000L, 60000L)

    val globalLock = Any()
    var logger: Pair<*, *>? = null
      set
    fun startSession(session: RecognitionSession, sessionId: String?) {
      val listener = DelegatingListener()
      val pairRef = Ref.ObjectRef<SessionPair>()
      // The pair exists only after the socket opens, so the worker gets a reference that is filled
      // in below.
      listener.delegate = ExportWorker(session, false, pairRef, sessionId, 14)
      val socket: SocketSession
      try {
        socket = session.transport.open(session.sessionId, listener)
      } catch (e: Throwable) {
        session.onFailure()
        return
      }
      val pair = SessionPair(socket, listener)
      pairRef.element = pair
      session.stagedResult = pair
      val job =
          session.scope.launch(block = CoroutineTask(session, pairRef, null, 11))
      session.retryJob = job
    }

    /**
     * The delegate is detached before closing so later socket events no longer reach it; errors
     * from close are swallowed.
     */
    fun releasePending(pair: SessionPair) {
      pair.listener.delegate = null
      runCatching { pair.recorder.close() }
    }
  }

  suspend fun awaitResult(timeout: Long): Any? {
    val waiter: CompletableDeferred<SessionPair?>
    synchronized(stateLock) {
      if (delivering || stopped) return null
      val pending = pendingResult
      if (pending != null) {
        pendingResult = null
        delivering = true
        pending.listener.delegate = null
        return pending
      }
      // With no parked pair and no fetch running nothing can arrive, so the caller gets null at
      // once.
      if (!fetching) return null
      waiter = CompletableDeferred<SessionPair?>()
      waiters.add(waiter)
    }
    try {
      val pair =
          withTimeoutOrNull(
              timeout,
              LocationTimeoutBlock(waiter, 1)
          )
      if (pair != null) return pair
      // On timeout the waiter is removed and completed with null; if drainWaiters completed it
      // first, complete does nothing and await returns that pair.
      synchronized(stateLock) {
        waiters.remove(waiter)
        waiter.complete(null)
      }
      return waiter.await()
    } catch (e: CancellationException) {
      synchronized(stateLock) { waiters.remove(waiter) }
      // A result that arrived before the cancellation is handed back instead of being lost.
      if (!waiter.complete(null) && !waiter.isCancelled) {
        val orphan = waiter.getCompleted()
        if (orphan != null) {
          offerPending(orphan)
        }
      }
      throw e
    }
  }

  fun stop() {
    synchronized(stateLock) {
      // Setting stopped makes isActive false, so any pair later handed back through offerPending
      // is closed rather than parked.
      stopped = true
      activeListeners = 0
      keepAlive = false
      startJob?.cancel(null)
      reset()
    }
  }

  fun reset() {
    // Incrementing generation means the token handed to an earlier fetch no longer matches the
    // current value.
    generation++
    timeoutJob?.cancel(null)
    timeoutJob = null
    retryJob?.cancel(null)
    val pending = pendingResult
    val staged = stagedResult
    pendingResult = null
    stagedResult = null
    pending?.let { releasePending(it) }
    staged?.let { releasePending(it) }
    // Waiters exist only while fetching, so only then are they released with null; this also
    // clears fetching.
    if (fetching) {
      drainWaiters(null)
    }
  }

  fun maybeFetch() {
    if (!isActive() ||
        paused ||
        delivering ||
        pendingResult != null ||
        fetching ||
        timeoutJob != null) return
    val token = ++generation
    fetching = true
    scope.launch { SessionTimeoutTask(token, this@RecognitionSession).onTimeout() }
  }

  fun onFailure() {
    retryJob?.cancel(null)
    stagedResult = null
    drainWaiters(null)
    scheduleBackoff()
  }

  fun resume() {
    synchronized(stateLock) {
      paused = false
      // Clearing the backoff lets a manual resume fetch at once and makes the next failure start
      // again from the first delay.
      retryAttempt = 0
      timeoutJob?.cancel(null)
      timeoutJob = null
      maybeFetch()
    }
  }

  fun offerPending(pair: SessionPair?) {
    synchronized(stateLock) {
      delivering = false
      if (pair != null) {
        // Only one pair is kept; a returned pair is closed if the session is inactive or another
        // pair is already pending or staged.
        if (isActive() && pendingResult == null && stagedResult == null) {
          pendingResult = pair
          pair.listener.delegate = TaggedHolder(13, this, pair)
        } else {
          releasePending(pair)
        }
      }
      maybeFetch()
    }
  }

  fun scheduleBackoff() {
    if (!isActive() || paused || timeoutJob != null) return
    // With retryAttempt 0 the delay is 1000 ms, attempt 3 gives 10000 ms, and attempt 6 or more
    // stays at the last entry, 60000 ms.
    val delay = backoffDelaysMs[minOf(retryAttempt, backoffDelaysMs.size - 1)]
    retryAttempt++
    val job =
        scope.launch { SessionTimeoutTask(delay, this@RecognitionSession).awaitTimeout() }
    timeoutJob = job
  }

  // The first waiter receives the result; all remaining waiters are released with null.
  fun drainWaiters(pair: SessionPair?) {
    // Waiters are copied and the list cleared before any is completed, so completions work on a
    // fixed list.
    fetching = false
    val snapshot = ArrayList(waiters)
    waiters.clear()
    if (pair != null) {
      val waiter = snapshot.firstOrNull()
      if (waiter != null) {
        snapshot.removeAt(0)
      }
      if (waiter != null) {
        delivering = true
        pair.listener.delegate = null
        // complete returns false when the waiter was already completed by its timeout or
        // cancellation; the pair is then parked again or closed.
        if (!waiter.complete(pair)) {
          delivering = false
          if (isActive()) {
            pendingResult = pair
            pair.listener.delegate = TaggedHolder(13, this, pair)
          } else {
            releasePending(pair)
          }
        }
      } else if (isActive()) {
        pendingResult = pair
        pair.listener.delegate = TaggedHolder(13, this, pair)
      } else {
        releasePending(pair)
      }
    }
    for (waiter in snapshot) {
      waiter.complete(null)
    }
  }

  /**
   * Active needs at least one listener or keepAlive, and neither closed nor stopped may be set.
   */
  fun isActive(): Boolean =
      (activeListeners > 0 || keepAlive) && !closed && !stopped
}
