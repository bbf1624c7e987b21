/*
 * Drives ApiClient2 end to end against a StubServer on a local port, covering the send-then-stream
 * path, the error mapping for unknown submissions, feedback that reads back, and the first event
 * of the event stream. The server starts before each test and stops after it, and a fixed
 * AgentRunner supplies the tokens, so no sign-in is involved.
 */
package app.model2

import eventstream.ServerEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import stubs.server.STAND_IN_MARK
import stubs.server.StubServer

/** The main chat send and its reply stream, through the app's client, against the stand-in server. */
class StubServerChatStreamTest {
    private val server = StubServer()
    private lateinit var api: ApiClient2

    /**
     * Gives ApiClient2 fixed tokens; runCommand answers with a different token string than
     * runSuspending.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @Before
    fun start() {
        val port = server.start()
        val baseUrl = "http://127.0.0.1:$port"
        // The base URL is plain http, so this check must pass for a loopback address in
        // development mode before the client is built on it.
        assertTrue(UrlValidator.isAllowedUrl(baseUrl, true))
        api = ApiClient2(baseUrl, Tokens, OkHttpClient())
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun sentMessageIsAnsweredOverTheUiMessageStream() = runBlocking {
        val receipt = api.request(
            "POST", listOf("conversation", "messages"),
            body = buildJsonObject {
                put("clientMessageId", "c1")
                put("text", "hello stand-in")
            },
        ) as JsonObject
        val submissionId = receipt.getValue("submissionId").jsonPrimitive.content
        val replyId = receipt.getValue("replyMessageId").jsonPrimitive.content

        // streamMessages emits each stream update into the flow, toList gathers all of them once
        // the stream ends, and the timeout keeps a stalled stream from hanging the test.
        val states = withTimeout(20_000) { flow<Any> { streamMessages(api, submissionId) }.toList() }
            .map { it as StreamState }
        val last = states.last()
        assertEquals(replyId, last.messageId)
        assertEquals(submissionId, last.submissionId)
        assertTrue(last.text, last.text.startsWith(STAND_IN_MARK))
        assertTrue(last.text.contains("hello stand-in"))
        assertTrue(last.finished && last.done)
        // The text grows piece by piece before the stream ends.
        assertTrue(states.count { it.text.isNotEmpty() } > 1)
    }

    @Test
    fun streamOfAnUnknownSubmissionIsAnApiError() = runBlocking {
        try {
            // Collecting must throw; reaching fail means the server's 404 was not turned into an
            // ApiException2.
            flow<Any> { streamMessages(api, "nope") }.toList()
            fail()
        } catch (e: ApiException2) {
            assertEquals(404, e.status)
            assertEquals("submission_not_found", e.error)
        }
    }

    /** J17: a reply's Good/Bad response is loaded back as it was given, so the row shows it checked again. */
    @Test
    fun givenFeedbackLoadsBack() = runBlocking {
        val session = ConversationSession(api, this)
        // replyActions returns a function from a message to its actions, and msg_1 is passed as an
        // assistant reply.
        val actions = app.ui2.replyActions(session)(ConversationSession.Message("msg_1", "assistant"))
        actions.sendFeedback!!("positive")
        assertEquals("positive", actions.loadFeedback!!())
        session.cancel()
    }

    @Test
    fun eventStreamStartsWithTheDataVersion() = runBlocking {
        // Only the first event is needed, and first stops collecting as soon as it arrives.
        val event = withTimeout(20_000) { flow<Any> { streamEvents(api, "dev1") }.first() } as ServerEvent
        assertEquals("version", event.event)
        assertTrue((JsonHolder2.json.parseToJsonElement(event.data) as JsonObject)["version"] is JsonPrimitive)
    }
}
