package app.model2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.STAND_IN_MARK
import stubs.server.StubServer

/** Main Chat (J16): a message sent through the view model's session is answered by the stand-in's streamed reply. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationSessionTest {
    private val server = StubServer()

    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun sentMessageIsAnsweredByTheStreamedReply() = runBlocking {
        val vm = MainViewModel(ApplicationProvider.getApplicationContext())
        vm.openChat(ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient()))
        val session = vm.activeSession.value!!
        assertTrue(vm.sendChatMessage("hi"))
        val state = withTimeout(20_000) {
            session.uiState.first { s -> s.messages.any { it.role == "assistant" && it.status == "completed" } }
        }
        val (sent, reply) = state.messages
        assertEquals("hi", sent.text)
        assertEquals("completed", sent.status)
        assertTrue(reply.text, reply.text.startsWith(STAND_IN_MARK) && reply.text.contains("\"hi\""))
    }

    @Test
    fun refusedMessageStaysFailedWithTheReason() = runBlocking {
        val session = ConversationSession(ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient()), this)
        session.sendMessage(" ")
        val message = session.messages.single()
        assertEquals("failed", message.status)
        assertEquals("A message needs text, attachments or a sticker", session.uiState.value.sendError)
        session.cancel()
    }

    @Test
    fun olderPageGoesBeforeTheLatest() = runBlocking {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        repeat(30) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        val session = ConversationSession(api, this)
        session.start()
        assertEquals(50, session.messages.size)
        assertTrue(session.uiState.value.hasOlder)
        session.loadOlder()
        assertEquals((1..60).toList(), session.messages.map { it.sequence })
        assertFalse(session.uiState.value.hasOlder)
        session.cancel()
    }
}
