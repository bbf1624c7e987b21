package app.ui2

import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J25 from the chat: a reply's interrupted device request shows its card under the reply, and Continue goes on with it on this phone. */
@RunWith(RobolectricTestRunner::class)
class DeviceRecoveryCardTest : ShellHarness(rounds = 200, pauseMs = 50) {
    @Test
    fun continueOnTheReplysCardGoesOnWithTheRequest() {
        val vm = signIn()
        until { vm.deviceBridge.value != null && vm.activeSession.value != null }
        vm.sendChatMessage("what is on my calendar?")
        until { vm.activeSession.value!!.uiState.value.messages.any { it.role == "assistant" && it.status == "completed" } }
        val reply = vm.activeSession.value!!.uiState.value.messages.last { it.role == "assistant" }
        val id = server.addDeviceRecovery(vm.deviceBridge.value!!.deviceId, "impo_list_calendar_events", "Read your calendar", reply.id)
        await("deviceRecovery.$id")
        click("deviceRecovery.continue")
        until { server.deviceRecovery(id)!!["status"]!!.jsonPrimitive.content == "continued" }
    }
}
