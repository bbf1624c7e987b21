/*
 * Keeps one account's device recovery requests in a StateFlow and runs refreshes and per-request
 * actions one at a time behind a single mutex. refreshRequests fetches the list from the remote
 * source and removes stored records for ids the remote no longer returns. It then uses
 * fetchRequestStatus to build the unconfirmed set, publishes the new list, calls requestDeleter
 * for lockboxes whose status changed, and calls statusSyncer if any stale record was removed.
 * runRequest marks an id busy while its operation runs and stores a per-id message if the
 * operation fails. checkConnection runs between steps and aborts the work if the coroutine is
 * cancelled or the connection check fails.
 */
package app.model2

import app.model2.RequestSyncHook as ImpoSuspendTask
import app.model2.RequestStatusHook as LocationFetcher
import app.core.StepDispatcher
import app.rewind.ApiError as RemoteSource
import app.model2.DeviceIdOf as ViewInteropDispatcher
import app.model2.DeviceRecovery as DeviceRequest
import app.model2.DeviceRecoveryState as SyncState
import app.model2.UnconfirmedDeviceRecoveryCommand as RecoveryRecord
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * commands holds stored records keyed by account id and request id, and is read and cleared
 * through load and deleteRequest.
 */
internal class RequestTracker(
  private val remote: RemoteSource,
  private val accountId: String,
  private val commands: Api,
  private val connectionCheck: StepDispatcher,
  private val clock: ViewInteropDispatcher,
  private val requestDeleter: LocationFetcher,
  private val statusSyncer: ImpoSuspendTask,
) {
  /**
   * runRequest and refreshRequests share this lock, so an action and a refresh never overlap. The
   * lock is not reentrant, so an operation passed to runRequest must not call refreshRequests or
   * it will suspend forever.
   */
  private val mutex = Mutex()

  /**
   * Once a request reaches any of these statuses, fetchRequestStatus drops its stored record.
   */
  private val terminalStatuses = setOf("completed", "cancelled", "expired", "failed")

  private val state = MutableStateFlow(SyncState())
  val stateFlow: StateFlow<SyncState> = state.asStateFlow()

  // Last status seen per lockbox id.
  private val resultCache = mutableMapOf<String, String?>()

  /**
   * Clears any earlier error for the id before the operation runs. Whatever the outcome, the id is
   * removed from busyRequestIds in the finally block.
   */
  suspend fun runRequest(id: String, operation: suspend () -> Unit) {
    mutex.withLock {
      // Runs before the busy mark is set, so a failed check leaves state unchanged.
      checkConnection()
      state.update { current ->
        current.copy(
          recoveries = current.recoveries,
          busyRequestIds = current.busyRequestIds + id,
          actionErrors = current.actionErrors - id,
          expanded = current.expanded,
          loaded = current.loading,
          error = current.error,
          unconfirmed = current.unconfirmed,
        )
      }
      try {
        operation()
        checkConnection()
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        // If this check throws, its exception replaces the original one and no action error is
        // recorded.
        checkConnection()
        // ApiException, IllegalStateException and ApiException2 show their own message when it is
        // non-null; any other exception, or a null message, gets the fixed text.
        val message =
          when {
            e is ApiException -> e.message ?: "Couldn't update this request. Try again."
            e is IllegalStateException -> e.message ?: "Couldn't update this request. Try again."
            e is ApiException2 -> e.message ?: "Couldn't update this request. Try again."
            else -> "Couldn't update this request. Try again."
          }
        state.update { current ->
          current.copy(
            recoveries = current.recoveries,
            busyRequestIds = current.busyRequestIds,
            actionErrors = current.actionErrors + (id to message),
            expanded = current.expanded,
            loaded = current.loading,
            error = current.error,
            unconfirmed = current.unconfirmed,
          )
        }
      } finally {
        state.update { current ->
          current.copy(
            recoveries = current.recoveries,
            busyRequestIds = current.busyRequestIds - id,
            actionErrors = current.actionErrors,
            expanded = current.expanded,
            loaded = current.loading,
            error = current.error,
            unconfirmed = current.unconfirmed,
          )
        }
      }
    }
  }

  suspend fun refreshRequests() {
    mutex.withLock {
      checkConnection()
      // loaded stays true while the refresh runs, and the finally block sets it back to false.
      state.update { current ->
        current.copy(
          recoveries = current.recoveries,
          busyRequestIds = current.busyRequestIds,
          actionErrors = current.actionErrors,
          expanded = current.expanded,
          loaded = true,
          error = current.error,
          unconfirmed = current.unconfirmed,
        )
      }
      try {
        val requests = remote.fetchRequests()
        checkConnection()
        // Example: state holds requests A and B with C unconfirmed, and the remote returns only A,
        // so the stale ids are B and C.
        val returnedIds = requests.map { it.id }.toSet()
        val staleRecoveryIds =
          (state.value.recoveries.map { it.id } + state.value.unconfirmed).toSet() - returnedIds
        var pushChanged = false
        for (id in staleRecoveryIds) {
          // A stale id counts as a change only if a stored record existed and was deleted.
          if (commands.load(accountId, id) != null) {
            commands.deleteRequest(accountId, id)
            pushChanged = true
          }
        }
        checkConnection()
        val confirmedUnreleased = mutableSetOf<String>()
        for (request in requests) {
          // fetchRequestStatus may itself delete the record and drop the id from unconfirmed
          // before this set replaces the whole unconfirmed set.
          if (fetchRequestStatus(request) != null) confirmedUnreleased += request.id
        }
        checkConnection()
        val finalConfirmed = confirmedUnreleased
        // Replaces the whole list, keeps action errors only for returned ids and clears the
        // refresh error.
        state.update { current ->
          current.copy(
            recoveries = requests,
            busyRequestIds = current.busyRequestIds,
            actionErrors = current.actionErrors.filterKeys { it in returnedIds },
            expanded = current.expanded,
            loaded = false,
            error = null,
            unconfirmed = finalConfirmed,
          )
        }
        for (request in requests) {
          // Requests without a lockbox id are skipped. For a lockbox seen for the first time, the
          // cache lookup returns null, so a non-null status triggers requestDeleter.
          val lockboxId = request.lockboxId ?: continue
          if (resultCache[lockboxId] != request.status) {
            requestDeleter(lockboxId)
            checkConnection()
          }
          resultCache[lockboxId] = request.status
        }
        // statusSyncer runs only when a stale stored record was actually deleted above.
        if (pushChanged) {
          statusSyncer()
          checkConnection()
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        checkConnection()
        val message =
          when {
            e is ApiException -> e.message ?: "Device requests couldn't refresh. Try again."
            e is IllegalStateException -> e.message ?: "Device requests couldn't refresh. Try again."
            e is ApiException2 -> e.message ?: "Device requests couldn't refresh. Try again."
            else -> "Device requests couldn't refresh. Try again."
          }
        // The error is stored, but recoveries and unconfirmed keep their values from before the
        // refresh.
        state.update { current ->
          current.copy(
            recoveries = current.recoveries,
            busyRequestIds = current.busyRequestIds,
            actionErrors = current.actionErrors,
            expanded = current.expanded,
            loaded = current.loading,
            error = message,
            unconfirmed = current.unconfirmed,
          )
        }
      } finally {
        state.update { current ->
          current.copy(
            recoveries = current.recoveries,
            busyRequestIds = current.busyRequestIds,
            actionErrors = current.actionErrors,
            expanded = current.expanded,
            loaded = false,
            error = current.error,
            unconfirmed = current.unconfirmed,
          )
        }
      }
    }
  }

  // Keeps the stored record unless the request has finished or its pending lockbox no longer matches.
  // ApiException2 may escape; it is not declared, as the resume frame (FetchRequestStatusContinuation) calls this from Java.
  suspend fun fetchRequestStatus(request: DeviceRequest): RecoveryRecord? {
    // Returns null at once when nothing is stored for this request.
    val stored = commands.load(accountId, request.id) ?: return null
    // Example: a pending request with lockbox L2 and a stored record for L1 loses its record,
    // while a non-terminal, non-pending request keeps its record whatever its lockbox.
    if (request.status !in terminalStatuses &&
      (request.status != "pending" || request.lockboxId == stored.lockboxId)
    ) {
      return stored
    }
    commands.deleteRequest(accountId, request.id)
    // Runs without the mutex and can be called from inside refreshRequests.
    state.update { current ->
      current.copy(
        recoveries = current.recoveries,
        busyRequestIds = current.busyRequestIds,
        actionErrors = current.actionErrors,
        expanded = current.expanded,
        loaded = current.loading,
        error = current.error,
        unconfirmed = current.unconfirmed - request.id,
      )
    }
    return null
  }

  suspend fun checkConnection() {
    // ensureActive throws CancellationException if the coroutine has been cancelled. A
    // connectionCheck result of false or null throws SignedInAccountChangedException.
    coroutineContext.ensureActive()
    if (connectionCheck() != true) throw SignedInAccountChangedException()
  }

  /**
   * Takes no lock and makes no connection check. If no entry has a matching id, the list stays
   * unchanged.
   */
  fun replaceRequest(request: DeviceRequest) {
    state.update { current ->
      current.copy(recoveries = current.recoveries.map { if (it.id == request.id) request else it })
    }
  }

  /** The refresh under the name its resume frame (ProcessRequestsContinuation) calls. */
  suspend fun processRequests() = refreshRequests()

  /** The device bridge this tracker reads its requests from (its operations continue requests through it). */
  internal val bridge: RemoteSource get() = remote
}
