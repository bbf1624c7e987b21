package app.ui2

import app.core.MainViewModel
import java.net.HttpURLConnection
import java.net.URL
import app.echo.EchoService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20 voice call and J40 Gadget Live: the call screen streams the microphone to the realtime socket's stand-in. */
@RunWith(RobolectricTestRunner::class)
class CallTest : ShellHarness(rounds = 150, layout = true) {
    /**
     * Posts the JSON body with a plain HttpURLConnection and pulls pairingId out of the reply with
     * a regex. The !! fails if the reply has no pairingId, and reading inputStream throws on an
     * error status.
     */
    private fun addGadget(body: String): String {
        val http = URL("http://127.0.0.1:$port/gadgets").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toByteArray()) }
        val reply = http.inputStream.use { String(it.readBytes()) }
        return Regex("\"pairingId\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
    }

    /** The gadget list (J39) is loaded with the new gadget. */
    private fun loaded(vm: MainViewModel, id: String) {
        // Asks the view model to reload, then polls until the new pairingId is in its gadget list.
        vm.refreshGadgets()
        until("gadget $id loaded") { vm.state.value.gadgets.any { it.pairingId == id } }
    }

    @Test
    fun aCallStreamsTheMicrophoneAndShowsTheAgentsTurnsUntilEndCall() {
        signInWithMic()
        click("conversation.call")
        await("call")
        awaitText("[Stand-in] Impo received 1 s of audio so far.")
        assertTrue(server.realtime.audioBytes.getValue("Impo") >= 32_000)
        click("call.end")
        await("call.back")
        awaitText("Call ended")
    }

    /** J20: while Rewind records, a conversation's call button says so and no call starts (the first commit's ActionLambda kind 2). */
    @Test
    fun aRunningRewindKeepsACallFromStarting() {
        val vm = signInWithMic()
        val id = addGadget("""{"name":"Quilla","nodeId":"node-1","online":true,"conversation":{"taskId":"t1"}}""")
        loaded(vm, id)
        click("sidebar.edge")
        click("sidebar.gadgets")
        click("gadget.row.$id")
        assertNull(EchoService.start(controller.get(), 3600, false, false))
        // EchoService is stopped in finally, so a failed assertion does not leave it running.
        try {
            click("conversation.call")
            // Idling lets the toast be posted before it is read.
            idle()
            assertEquals("Rewind is using the microphone. Stop Rewind to call Quilla.", ShadowToast.getTextOfLatestToast())
            // No node tagged "call" means the call screen never opened.
            assertTrue(nodes().none { tagOf(it) == "call" })
        } finally {
            EchoService.stop(controller.get())
        }
    }

    @Test
    fun anOnlineGadgetsLiveStreamsToIt() {
        val vm = signInWithMic()
        val id = addGadget("""{"name":"Quilla","nodeId":"node-1","online":true}""")
        loaded(vm, id)
        click("sidebar.edge")
        click("sidebar.gadgets")
        click("gadget.row.$id")
        click("gadget.live.open")
        await("screen.gadget-live")
        awaitText("[Stand-in] Quilla received 1 s of audio so far.")
    }

    @Test
    fun anOfflineGadgetsLiveSaysWhy() {
        val vm = signInWithMic()
        val id = addGadget("""{"name":"Quilla","nodeId":"node-2","online":false}""")
        loaded(vm, id)
        // Opens the Live route directly rather than through the sidebar.
        vm.openRoute("gadget-live/$id")
        awaitText("This gadget is offline. Live needs it online.")
        awaitText("Couldn't start the call")
    }

    /** J40: the reply words said so far reach the transcript when the visitor starts speaking again. */
    @Test
    fun replyCutShortByTheVisitorStaysInTheTranscript() {
        start()
        // Only start() is called, so this test runs without signing in; the state begins with an
        // empty transcript and heard text.
        var s = app.model2.GadgetLiveState(app.model2.GadgetPhase.CONNECTING, "", null, null, 900000, emptyMap(), emptyList(), emptyList(), "", "", app.model2.OwnershipState.FREE, null, null)
        for (u in listOf("""{"type":"said","text":"It is sunny"}""", """{"type":"heard","text":"And tomorrow?"}""")) {
            // Each update string is parsed as a JsonObject and applied in order, feeding the
            // result into the next step.
            s = app.model2.GadgetLiveState.applyUpdate(s, kotlinx.serialization.json.Json.parseToJsonElement(u) as kotlinx.serialization.json.JsonObject)
        }
        // Once "heard" arrives, the earlier "said" text is kept in the transcript under "live",
        // and heard holds the new text.
        assertEquals(listOf("live" to "It is sunny"), s.transcript.map { it.who to it.text })
        assertEquals("And tomorrow?", s.heard)
    }
}
