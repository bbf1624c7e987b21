package app.model2

import android.app.Application
import androidx.activity.ComponentActivity
import app.photos.AppGlobals
import java.nio.file.Files
import kotlinx.coroutines.sync.Mutex
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import app.core.MainViewModel
import filters.MessageFilter
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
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

/**
 * Main Chat (J16): a message sent through the view model's session is answered by the stand-in's streamed reply;
 * the conversation last loaded is saved (MessageStore) and shown by the next session, also offline.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationSessionTest {
    /**
     * One server per test instance; its port goes into every ApiClient2 built here.
     */
    private val server = StubServer()

    /**
     * A token source that never throws; runCommand returns token2 where runSuspending returns
     * token.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() {
        // Only nextSessionShowsTheSavedHistoryOffline sets this, and resetting it after every test
        // keeps the value from reaching other tests.
        AppGlobals.activity = null
        server.stop()
    }

    @Test
    fun sentMessageIsAnsweredByTheStreamedReply() = runBlocking {
        val vm = MainViewModel(ApplicationProvider.getApplicationContext())
        vm.openChat(ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient()))
        // openChat is expected to set activeSession right away; the !! fails the test if it has
        // not.
        val session = vm.activeSession.value!!
        assertTrue(vm.sendChatMessage("hi"))
        // The reply streams in after sendChatMessage returns, so this waits up to 20 seconds for
        // the first state holding a completed assistant message.
        val state = withTimeout(20_000) {
            session.uiState.first { s -> s.messages.any { it.role == "assistant" && it.status == "completed" } }
        }
        // The destructuring expects exactly the order sent message, then reply.
        val (sent, reply) = state.messages
        assertEquals("hi", sent.text)
        assertEquals("completed", sent.status)
        // The reply must begin with STAND_IN_MARK and contain the sent text in double quotes.
        assertTrue(reply.text, reply.text.startsWith(STAND_IN_MARK) && reply.text.contains("\"hi\""))
    }

    @Test
    fun refusedMessageStaysFailedWithTheReason() = runBlocking {
        val session = ConversationSession(ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient()), this)
        // A single space counts as no text: the message is still listed, but with status failed
        // and the reason in sendError.
        session.sendMessage(" ")
        val message = session.messages.single()
        assertEquals("failed", message.status)
        assertEquals("A message needs text, attachments or a sticker", session.uiState.value.sendError)
        session.cancel()
    }

    @Test
    fun olderPageGoesBeforeTheLatest() = runBlocking {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // Thirty posts give sixty messages, because each post also gets a reply; the sequences
        // below run 1..60.
        repeat(30) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        val session = ConversationSession(api, this)
        session.start()
        // The first load holds the newest 50 of the 60, sequences 11..60, and hasOlder is set.
        assertEquals(50, session.messages.size)
        assertTrue(session.uiState.value.hasOlder)
        session.loadOlder()
        // loadOlder puts 1..10 before the 50 already shown, giving 1..60 in order, and clears
        // hasOlder.
        assertEquals((1..60).toList(), session.messages.map { it.sequence })
        assertFalse(session.uiState.value.hasOlder)
        session.cancel()
    }

    @Test
    fun retriedMessageIsSentOnce() = runBlocking {
        var calls = 0
        val offlineFirst = object : AgentRunner {
            // calls++ == 0 compares the old value, so only the first token request throws
            // IOException and every later one succeeds.
            override suspend fun runSuspending(): SessionToken = if (calls++ == 0) throw IOException("offline") else SessionToken("acct", "token")
            override suspend fun runCommand(): SessionToken = runSuspending()
        }
        val session = ConversationSession(ApiClient2("http://127.0.0.1:${server.start()}", offlineFirst, OkHttpClient()), this)
        session.sendMessage("hi")
        // The thrown IOException fails the send, and the message stays as the only one, with
        // status failed.
        assertEquals("failed", session.messages.single().status)
        session.retry()
        assertEquals("completed", session.messages.first().status)
        // fetchPage(0) is the newest page; exactly one user message with text hi is expected after
        // the retry.
        assertEquals(listOf("hi"), session.fetchPage(0).filter { it.role == "user" }.map { it.text })
        session.cancel()
    }

    @Test
    fun namedSubmissionReplyIsRead() = runBlocking {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // Posting directly returns a receipt whose submissionId is read below.
        val receipt = api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "hi") }) as JsonObject
        val session = ConversationSession(api, this)
        // The session is readied without start(), so its messages come only from the MessageFilter
        // mapping below.
        session.ensureReady()
        // The mapped messages replace the session's list, and the reply for that submission must
        // still complete within 20 seconds.
        session.setMessages(null, session.mapMessages(MessageFilter(receipt["submissionId"]!!.jsonPrimitive.content, 21)))
        withTimeout(20_000) { session.uiState.first { s -> s.messages.any { it.role == "assistant" && it.status == "completed" } } }
        session.cancel()
    }

    @Test
    fun messagesAfterAnIndexMergeInSequenceOrder() = runBlocking {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        val session = ConversationSession(api, this)
        // Two posts before start give sequences 1..4; the two after it give 5..8, which the
        // started session has not loaded yet.
        repeat(2) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        session.start()
        repeat(2) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "n$it") }) }
        // selectIndex(3) must bring in the later messages and keep all eight in sequence order
        // 1..8.
        session.selectIndex(3)
        assertEquals((1..8).toList(), session.messages.map { it.sequence })
        session.cancel()
    }

    @Test
    fun pagesCountBackFromTheNewest() = runBlocking {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        repeat(30) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        val session = ConversationSession(api, this)
        // With 60 messages and the newest 50 (11..60) on page 0, page 1 holds the oldest ten,
        // 1..10, and page 2 lies past the start and is empty.
        assertEquals((1..10).toList(), session.fetchPage(1).map { it.sequence })
        assertTrue(session.fetchPage(2).isEmpty())
        // fetchPage only returns a page and leaves session.messages untouched.
        assertTrue(session.messages.isEmpty())
        session.cancel()
    }

    @Test
    fun historyReloadDropsOlderPagesShown() = runBlocking {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        repeat(30) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        val session = ConversationSession(api, this)
        session.start()
        session.loadOlder()
        // The refresh is invoked directly in this scope rather than launched. After loadOlder
        // showed 1..60, it keeps only the newest page, 11..60, and sets hasOlder again.
        RefreshCoroutine(0, session).invoke(this)
        assertEquals((11..60).toList(), session.messages.map { it.sequence })
        assertTrue(session.uiState.value.hasOlder)
        session.cancel()
    }

    @Test
    fun nextSessionShowsTheSavedHistoryOffline() = runBlocking {
        // Only this test puts a Robolectric activity on AppGlobals before its sessions are built.
        AppGlobals.activity = Robolectric.buildActivity(ComponentActivity::class.java).get()
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // Twelve posts make 24 messages; the user texts are m0..m11.
        repeat(12) { api.request("POST", listOf("conversation", "messages"), body = buildJsonObject { put("text", "m$it") }) }
        val first = ConversationSession(api, this)
        // The first session loads the conversation and saves it; cancel ends it before the server
        // stops.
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
        // A MessageStore over a fresh temp directory, using the Mutex passed in.
        val store = MessageStore(Files.createTempDirectory("store").toFile(), Mutex())
        store.addAll((1..5).map { ConversationMessage("m$it", "user", it, "t$it", "completed") })
        // rev_1 is then reported as the conversation id.
        store.resolveName("rev_1")
        // The bound is exclusive: two messages before 4 are 2 and 3.
        assertEquals(listOf(2, 3), (store.loadRange(4, 2) as List<ConversationMessage>).map { it.sequence })
        assertEquals("rev_1", store.conversationId())
        // Once runPending has run, the store is expected to have no conversation id and no
        // messages.
        store.runPending()
        assertEquals(listOf(null, emptyList<ConversationMessage>()), listOf(store.conversationId(), store.loadConversation()))
    }
}
