package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** From the start: talking to a gadget on its page (J39) and the agent's name on the assistant page (J41). */
@RunWith(RobolectricTestRunner::class)
class GadgetPageTest : ShellHarness(StubServer(replyDelayMs = 100), rounds = 400, layout = true) {
    /**
     * J39: a message typed on a gadget's page after "Open task" gets its reply there, and both are kept in the gadget's task;
     * the side panel's row for that task shows it, a message typed there goes to it, and back on the page it shows still.
     */
    @Test
    fun aMessageOnAGadgetsPageGetsItsReplyInItsTask() {
        signIn()
        val id = runBlocking {
            vm.api!!.request("POST", listOf("gadgets"), body = buildJsonObject { put("name", "Desk lamp"); put("nodeId", "node1"); put("online", true) })
        }.jsonObject["gadget"]!!.jsonObject["pairingId"]!!.jsonPrimitive.content
        click("sidebar.edge")
        // The side panel's tasks load again on the live sync's "tasks" event, once loaded and the stream is open.
        until("the side panel's tasks and the live sync") { vm.tasks.value != null && vm.syncConnected.value }
        click("sidebar.gadgets")
        click("gadget.row.$id")
        click("gadget.conversation.open")
        await("gadget.conversation")
        type("composer.input", "Lights on")
        click("composer.send")
        awaitText("You said: \"Lights on\"")
        val taskId = vm.state.value.gadgets.single().conversation!!.taskId
        val held = { runBlocking { vm.api!!.request("GET", listOf("tasks", taskId, "conversation")) }.jsonObject["messages"]!!.jsonArray
            .map { it.jsonObject["role"]!!.jsonPrimitive.content to it.jsonObject["text"]!!.jsonPrimitive.content } }
        until("the reply kept in the task") { held().lastOrNull()?.second?.contains("You said: \"Lights on\"") == true }
        assertEquals(listOf("user", "assistant"), held().map { it.first })
        assertEquals("Lights on", held().first().second)
        click("sidebar.edge")
        click("sidebar.task.$taskId")
        await("screen.task")
        type("composer.input", "Lights off")
        click("composer.send")
        awaitText("You said: \"Lights off\"")
        assertEquals(taskId, vm.activeSession.value?.conversationId)
        tapText("Back")
        await("gadget.conversation")
        until("the page's transition") { nodes().none { tagOf(it) == "screen.task" } }
        assertEquals(taskId, vm.activeSession.value?.conversationId)
    }

    /** J41: the agent's name changed on the assistant page is saved to the profile, and the settings page's Agent row names it so. */
    @Test
    fun theAgentsNameIsSavedAndTheSettingsPageNamesIt() {
        signIn()
        openSettingsPage()
        click("settings.agent")
        type("assistant.name", "Nova")
        click("assistant.name.save")
        until("the saved name") { runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["assistantName"]?.jsonPrimitive?.content == "Nova" }
        click("titleBar.back")
        find("the Agent row naming Nova") { node ->
            tagOf(node) == "settings.agent" && node.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Nova" }
        }
    }
}
