package app.model2

import android.app.Application
import androidx.activity.ComponentActivity
import app.photos.AppGlobals
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** Main Chat (J16): the conversation last loaded is saved (MessageStore) and shown by the next session, also offline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatHistoryTest {
    private val server = StubServer()

    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() {
        AppGlobals.activity = null
        server.stop()
    }

    @Test
    fun nextSessionShowsTheSavedHistoryOffline() = runBlocking {
        AppGlobals.activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        repeat(12) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        val first = ConversationSession(api, this)
        first.start()
        first.cancel()
        server.stop()
        val offline = ConversationSession(ApiClient2("http://127.0.0.1:1", Tokens, OkHttpClient()), this)
        offline.start()
        // The newest ten saved messages show (replies still running are not saved); the two before them wait for the server.
        assertEquals((2..11).map { "m$it" }, offline.messages.map { it.text })
        assertEquals(true, offline.uiState.value.hasOlder)
        offline.cancel()
    }

    @Test
    fun storePagesBeforeAnIndexAndResets() = runBlocking {
        val store = MessageStore(Files.createTempDirectory("store").toFile(), Mutex())
        store.addAll((1..5).map { ConversationMessage("m$it", "user", it, "t$it", "completed") })
        store.resolveName("rev_1")
        // The bound is exclusive: two messages before 4 are 2 and 3.
        assertEquals(listOf(2, 3), (store.loadRange(4, 2) as List<ConversationMessage>).map { it.sequence })
        assertEquals("rev_1", store.conversationId())
        store.runPending()
        assertEquals(listOf(null, emptyList<ConversationMessage>()), listOf(store.conversationId(), store.loadConversation()))
    }
}
