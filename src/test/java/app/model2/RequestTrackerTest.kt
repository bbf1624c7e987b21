/*
 * Signs in through ShellHarness, whose until waits on a condition for up to 200 rounds, 50 ms
 * apart. The test adds a device recovery on the server, saves a stale local record for it and
 * refreshes the tracker. It then runs FetchCoroutine to continue the recovery, and checks both the
 * tracker's state and the status on the server.
 */
package app.model2

import androidx.lifecycle.viewModelScope
import app.core.FetchCoroutine
import app.ui2.ShellHarness
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J25: the signed-in account's request tracker drops a stale stored record on refresh and continues a request (FetchCoroutine kind 1). */
@RunWith(RobolectricTestRunner::class)
class RequestTrackerTest : ShellHarness(rounds = 200, pauseMs = 50) {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun refreshDropsStaleRecordsAndContinueRunsThroughTheTracker() {
        val vm = signIn()
        // deviceRequests is filled in after sign-in, so the test waits for it.
        until { vm.deviceRequests.value != null }
        val tracker = vm.deviceRequests.value!!
        val bridge = tracker.bridge
        val account = bridge.account.accountId
        // The id of the new recovery is also used as the request id in the store below.
        val id = server.addDeviceRecovery(bridge.deviceId, "impo_list_calendar_events", "Read your calendar")
        var staleGone = false
        // The store calls run in a coroutine on the view model's scope, and the result comes back
        // through staleGone.
        vm.viewModelScope.launch {
            // A record kept for an older submission of a pending request is stale.
            bridge.requestStore.save(UnconfirmedDeviceRecoveryCommand(account, id, "sub-old", "client-1"))
            tracker.refreshRequests()
            staleGone = bridge.requestStore.load(account, id) == null
        }
        // Waits both for the stale record to be gone and for the refreshed list to include the
        // recovery.
        until { staleGone && tracker.stateFlow.value.recoveries.any { it.id == id } }
        // FetchCoroutine is cast to a launch block, which is why the unchecked-cast warning is
        // suppressed.
        vm.viewModelScope.launch(block = FetchCoroutine(tracker, id, null, 1) as suspend CoroutineScope.() -> Unit)
        until { tracker.stateFlow.value.recoveries.single { it.id == id }.status == "continued" }
        // The server itself must report continued, not only the tracker.
        check(server.deviceRecovery(id)!!["status"]!!.jsonPrimitive.content == "continued")
        // After continuing, no action error is recorded and the id is no longer busy.
        check(tracker.stateFlow.value.actionErrors.isEmpty() && id !in tracker.stateFlow.value.busy)
    }
}
