/*
 * Suspend helpers that run in coroutines and update Compose MutableState holders. start builds a
 * session-start event from the session details, an identity fetched from the installations and the
 * collection state of the performance and crash subscribers, then hands the event to the
 * transport. autoDetect, confirmDeletion and saveFeedback each make one remote call, write its
 * result or a user-facing message into the given states, and clear their busy flag before
 * returning. startObserving launches three collectors into the caller's scope, then waits for the
 * repository's initial load.
 */
package app.session

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import app.action.LocationFetcher
import app.common.SubscriberType
import app.common.SubscribersFetcher
import app.core.MainViewModel
import app.model2.AccountDeletionChallenge
import app.model2.ApiException2
import app.model2.BriefLocation
import app.ui2.observeFirstPair
import app.ui2.observeSecondPair
import app.ui2.observeThirdPair
import app.ui2.resetAndStart
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object ViewModelTask {

    suspend fun start(starter: SessionStarter, sessionDetails: SessionDetails) {
        // Returns before any identity or subscriber lookup, so nothing is fetched or sent when
        // session logging is off.
        if (!starter.shouldLogSession()) {
            return
        }
        val identity = SessionIdentity.fetch(starter.installations)
        val firebaseApp = starter.app
        val sessionsSettings = starter.settings
        val subscribers = SubscribersFetcher.fetch()
        val token = identity.token
        val sessionId = identity.sessionId
        val id = sessionDetails.id
        val firstId = sessionDetails.firstId
        val index = sessionDetails.index
        val timestamp = sessionDetails.timestamp
        val perf = subscribers[SubscriberType.PERFORMANCE]
        // A missing subscriber maps to SDK_NOT_INSTALLED; otherwise its collection settings pick
        // ENABLED or DISABLED.
        val perfState: CollectionState = when {
            perf == null -> CollectionState.COLLECTION_SDK_NOT_INSTALLED
            perf.collectionSettings.isEnabled() -> CollectionState.COLLECTION_ENABLED
            else -> CollectionState.COLLECTION_DISABLED
        }

        val crash = subscribers[SubscriberType.CRASHLYTICS]
        // The same three-way mapping as for performance, written as a default that is overridden
        // once the subscriber is present.
        var crashState: CollectionState = CollectionState.COLLECTION_SDK_NOT_INSTALLED
        if (crash != null) {
            crashState = if (crash.collectionSettings.isEnabled()) {
                CollectionState.COLLECTION_ENABLED
            } else {
                CollectionState.COLLECTION_DISABLED
            }
        }
        val samplingRate = sessionsSettings.samplingRate()
        val status = CollectionStatus(perfState, crashState, samplingRate)
        val metadata = CompanionHolder(id, firstId, index, timestamp, status, sessionId, token)
        val eventMetadata = InstallResult.applicationInfo(firebaseApp)
        val holder = JsonHolder(metadata, eventMetadata)
        // Only a RuntimeException from the send is caught and logged, so a transport failure never
        // reaches the caller; other throwables still propagate.
        try {
            starter.transport.send(holder)
            Log.d("FirebaseSessions", "Successfully logged Session Start event.")
        } catch (e: RuntimeException) {
            Log.e("FirebaseSessions", "Error logging Session Start event to DataTransport: ", e)
        }
    }

    suspend fun autoDetect(
        context: Context,
        city: MutableState<String>,
        country: MutableState<String>,
        vm: MainViewModel,
        selectedLocation: MutableState<BriefLocation?>,
        detectionMessage: MutableState<String?>,
        isDetecting: MutableState<Boolean>,
    ) {
        val info = runCatching {
            // After 20000 ms, withTimeout throws TimeoutCancellationException, which runCatching
            // captures along with any failure from the fetch.
            withTimeout(20000L) { LocationFetcher.fetch(context) }
        }
        // A timeout is treated as an ordinary failure. Any other cancellation means this coroutine
        // itself was cancelled, so the flag is cleared and the exception is rethrown rather than
        // swallowed by runCatching.
        info.exceptionOrNull()?.let { if (it is CancellationException && it !is TimeoutCancellationException) { isDetecting.value = false; throw it } }
        info.onSuccess { loc ->
            city.value = loc.city
            country.value = loc.country
            // Tags the detected location with the "device" source.
            resetAndStart(vm, selectedLocation, detectionMessage, BriefLocation(loc.city, loc.country, loc.capturedAt, "device"))
        }
        // Any captured failure, including a timeout, shows the manual-entry hint. A success leaves
        // the message to resetAndStart.
        if (info.exceptionOrNull() != null) {
            detectionMessage.value = "Your city couldn't be found. Check location access or enter it manually."
        }
        isDetecting.value = false
    }

    suspend fun confirmDeletion(
        vm: MainViewModel,
        onDeleted: () -> Unit,
        pendingDeletionChallenge: MutableState<AccountDeletionChallenge?>,
        pendingDeletionToken: MutableState<String>,
        isFamilyOwner: MutableState<Boolean>,
        pendingDeletionError: MutableState<String?>,
        isDeletingAccount: MutableState<Boolean>,
    ) {
        try {
            // A two-step flow keyed on the pending challenge. The first call only stores the
            // challenge from deleteAccount. The next call sends it with the entered token.
            val value = pendingDeletionChallenge.value
            if (value == null) {
                // First step: request a challenge that the user has to confirm.
                pendingDeletionChallenge.value = vm.deleteAccount()
            } else {
                val value1 = pendingDeletionToken.value
                vm.confirmAccountDeletion(value, value1)
                // Runs only when confirmation returned without throwing.
                onDeleted()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Recomputed on every failure, so a later error of any other kind clears an earlier
            // family_owner flag.
            isFamilyOwner.value = e is ApiException2 && e.errorCode == "family_owner"
            pendingDeletionError.value = if (e is ApiException2) {
                e.userMessage
            } else {
                "Couldn't confirm account deletion. Check your connection and try again."
            }
            // A 409 drops both the challenge and the token, so the next call starts again from the
            // first step.
            if (e is ApiException2 && e.statusCode == 409) {
                pendingDeletionChallenge.value = null
                pendingDeletionToken.value = ""
            }
        } finally {
            // Runs on success, on failure and on cancellation, so the busy flag never stays set.
            isDeletingAccount.value = false
        }
    }

    suspend fun saveFeedback(
        submit: suspend (String, String) -> String,
        key: String,
        requestIds: MutableMap<String, String>,
        draft: String,
        text: MutableState<String>,
        error: MutableState<String?>,
        isSaving: MutableState<Boolean>,
    ) {
        try {
            // The same request id is reused for a key until a submission succeeds.
            val requestId = requestIds.getOrPut(key) { UUID.randomUUID().toString() }
            // On success the text becomes whatever submit returns. Both failure paths below
            // restore the draft instead.
            text.value = submit(key, requestId)
            // Clears the id for this key once its submission succeeds.
            requestIds.remove(key)
        } catch (e: CancellationException) {
            text.value = draft
            throw e
        } catch (e: Exception) {
            text.value = draft
            // Every failure shows the same fixed message, and the exception's detail is not kept.
            error.value = "Could not save feedback"
        } finally {
            isSaving.value = false
        }
    }

    suspend fun startObserving(
        scope: CoroutineScope,
        vm: MainViewModel,
        firstValue: MutableState<*>,
        firstStatus: MutableState<*>,
        secondValue: MutableState<*>,
        secondStatus: MutableState<*>,
        thirdValue: MutableState<*>,
        thirdStatus: MutableState<*>,
    ) {
        // These jobs belong to the caller's scope, so they keep running after this function
        // returns and stop only when that scope is cancelled.
        scope.launch { observeFirstPair(vm, firstValue, firstStatus) }
        scope.launch { observeSecondPair(vm, secondValue, secondStatus) }
        scope.launch { observeThirdPair(vm, thirdValue, thirdStatus) }
        // Suspends the caller until the initial load finishes, after the three collectors have
        // been launched.
        vm.repository.initialLoad().await()
    }
}
