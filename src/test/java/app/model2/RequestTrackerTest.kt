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

/** J25: the signed-in account's request tracker drops stale stored records on refresh and continues a request (FetchCoroutine kind 1). */
@RunWith(RobolectricTestRunner::class)
class RequestTrackerTest : ShellHarness(rounds = 200, pauseMs = 50) {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun refreshDropsStaleRecordsAndContinueRunsThroughTheTracker() {
        val vm = signIn()
        until { vm.deviceRequests.value != null }
        val tracker = vm.deviceRequests.value!!
        val bridge = tracker.bridge
        val account = bridge.account.accountId
        var staleGone = false
        vm.viewModelScope.launch {
            bridge.requestStore.save(UnconfirmedDeviceRecoveryCommand(account, "rec_gone", null, "client-1"))
            tracker.refreshRequests()
            staleGone = bridge.requestStore.load(account, "rec_gone") == null
        }
        until { staleGone }
        val id = server.addDeviceRecovery(bridge.deviceId, "impo_list_calendar_events", "Read your calendar")
        vm.viewModelScope.launch { tracker.refreshRequests() }
        until { tracker.stateFlow.value.recoveries.any { it.id == id } }
        vm.viewModelScope.launch(block = FetchCoroutine(tracker, id, null, 1) as suspend CoroutineScope.() -> Unit)
        until { tracker.stateFlow.value.recoveries.single { it.id == id }.status == "continued" }
        check(server.deviceRecovery(id)!!["status"]!!.jsonPrimitive.content == "continued")
        check(tracker.stateFlow.value.actionErrors.isEmpty() && id !in tracker.stateFlow.value.busy)
    }
}
