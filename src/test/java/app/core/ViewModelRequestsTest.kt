/*
 * Runs MainViewModel's submit, runAction and handleGadget against a StubServer through a real
 * ApiClient2 with fixed tokens. It then checks the results by calling the API directly with the
 * same client. start must run before each test so vm.api is set, and stop frees the port
 * afterwards.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.Brief
import app.model2.Gadget
import app.model2.SessionToken
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import ui.TaskAction

/** The view model's requests behind ImpoSuspendTask kinds 15, 17 and 18, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewModelRequestsTest {
    private val server = StubServer()
    private lateinit var vm: MainViewModel

    /**
     * Fixed tokens let the client authorize requests without a signed-in account.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @Before
    fun start() {
        vm = MainViewModel(ApplicationProvider.getApplicationContext())
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun submittedTextReachesTheMainChat() = runBlocking {
        vm.submit("Plan my week")
        // The conversation page is read back and searched as raw JSON text, so the submitted text
        // only has to appear somewhere in it.
        val page = vm.api!!.request("GET", listOf("conversation"))
        assertTrue(page.toString().contains("Plan my week"))
    }

    @Test
    fun openingABriefLoadsItAndAFailureShowsAMessage() = runBlocking {
        // The brief is created directly through the API, so its server id is known before
        // runAction opens it.
        val created = vm.api!!.request("POST", listOf("today", "briefs"), body = buildJsonObject { put("label", "Monday") })
        val id = created.jsonObject["id"]!!.jsonPrimitive.content
        // A TaskAction with the brief id and kind 0 returns the loaded Brief. Afterwards no busy
        // marker may remain.
        assertEquals(id, (vm.runAction(TaskAction(id, null, 0)) as Brief).id)
        assertTrue(vm.state.value.busy.isEmpty())
        // An unknown id makes runAction return null and post a toast instead of throwing.
        assertNull(vm.runAction(TaskAction("missing", null, 0)))
        assertNotNull(vm.toast.value)
    }

    @Test
    fun aGadgetOpensItsConversation() = runBlocking {
        val created = vm.api!!.request("POST", listOf("gadgets"), body = buildJsonObject { put("name", "Kitchen") })
        // The pairing id sits inside the gadget object of the create answer. handleGadget needs it
        // to find the conversation.
        val pairingId = created.jsonObject["gadget"]!!.jsonObject["pairingId"]!!.jsonPrimitive.content
        assertNotNull(vm.handleGadget(Gadget(pairingId, "node", "Kitchen")))
    }
}
