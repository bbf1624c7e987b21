/*
 * Private suspend helpers that each run one step on their own. One checks Play purchases and
 * writes the result into a billing state flow. One fetches a device request and adds it to a
 * tracker or drops it from the tracker's display list. Two send a sign-in code and move the
 * sign-in state to the code step. The rest read or fetch cached bytes, run a block under a
 * 1.5-second timeout, or start indexing. The helpers share no state with each other; every input
 * comes in through the arguments.
 */
package billing

import action.ExportUseCase
import app.core.ClerkAuthManager
import app.core.PhoneVerifier
import app.core.SessionException
import app.core.SessionManager3
import core.SignInStep
import app.core.StickerCache
import core.normalizePhoneNumber
import dk.g_2
import j0.j1_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeout
import app.flow.p6_2
import app.tasks3.h_2
import app.tasks3.i_2
import app.tasks3.l_2
import app.tasks3.o_2
import model.ApiClient2
import model.ApiException
import model.DeviceRequest
import app.model2.RequestTracker
import java.io.File

/**
 * Pro users leave at once. State is written only while registry returns true. Entitlement is
 * refreshed after purchases are handled and again after the latest bundle restore is loaded.
 */
private suspend fun runPurchaseCheck(
    manager: ProPurchaseManager,
    exporter: ExportUseCase,
    registry: () -> Boolean,
    state: MutableStateFlow<ProBillingState>,
) {
    val status = exporter.fetchBillingStatus()
    if (status.entitlement.isPro()) return
    if (!status.billingAvailable) {
        if (registry.invoke()) {
            state.value = state.value.copy(statusMessage = "Google Play subscriptions are not available yet. Please try again later.")
        }
        return
    }
    val purchases = manager.queryPurchases()
    exporter.refreshEntitlement()
    exporter.handlePurchases(purchases, false)
    val restore = manager.loadLatestBundleRestore()
    exporter.refreshEntitlement()
    if (registry.invoke()) state.value = state.value.copy(latestBundleRestore = restore)
}

private suspend fun runBillingConnect(
    client: ApiClient2,
    tracker: RequestTracker,
    id: String,
) {
    val response = client.fetchDeviceRequest(id)
    // The tracker syncs before the ID check, so it syncs even when the receipt is then rejected.
    tracker.syncRequests()
    // A mismatched response throws before storeRequest, so it is never stored or shown.
    if (response.id != id) throw ApiException("Device request receipt did not match", 0)
    tracker.storeRequest(response)
    runDeviceRequestUpdate(tracker, response, id)
}

private suspend fun runDeviceRequestUpdate(
    tracker: RequestTracker,
    request: DeviceRequest,
    id: String,
) {
    // Finished requests are dropped from the displayed list instead of being added.
    if (request.status in tracker.terminalStatuses) tracker.recoveryState.update { state -> state.copy(recoveryDisplays = state.recoveryDisplays.filterNot { it.id == id }) }
    else tracker.addRequest(request)
}

private suspend fun runSignIn(session: PhoneVerifier, phone: String) {
    val normalized = normalizePhoneNumber(phone)
    // The step moves to Code only if sendCode returns without throwing.
    session.codeSender.sendCode(normalized)
    session.state.update { it.copy(step = SignInStep.Code, phoneNumber = normalized) }
}

private suspend fun runSignInAttempt(
    auth: ClerkAuthManager,
    session: SessionManager3,
    phone: String,
) {
    val normalized = normalizePhoneNumber(phone)
    // A rejected sign-in falls back to sign-up with the same number.
    try { auth.startSignIn(normalized) } catch (exc: SessionException) { auth.startSignUp(normalized) }
    session.state.update { value -> value.copy(step = SignInStep.Code, phoneNumber = normalized) }
}

private suspend fun runCacheFetch(file: File, client: ApiClient2, key: String) =
    StickerCache.readOrFetchBytes(key, client, file)

private suspend fun runDelayedExport(
    part: j1_2,
    state: suspend () -> Unit,
    holder: p6_2,
) {
    // True for every part except PreventUserInput.
    val hardware = part !== j1_2.PreventUserInput
    try {
        // If state() runs past 1500 ms it is cancelled with a timeout exception, but holder.a()
        // still runs in finally.
        withTimeout(1500L) {
            state()
        }
    } finally {
        if (hardware) holder.a()
    }
}

private suspend fun runIndexing(task: o_2, value: Any?, block: g_2<*, *, *, *, *>) {
    task.h(value)
    h_2.e(i_2(task, 4), l_2(block, task, null, 0))
}
