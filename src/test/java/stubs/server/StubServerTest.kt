/*
 * Exercises StubServer over plain HttpURLConnection. A message is posted, then the conversation is
 * read, then the reply is streamed as server-sent events, and last the conversation is read again
 * once the stream is done. Each test starts its own server on a port the server picks and stops it
 * afterwards. Responses are parsed with kotlinx.serialization's untyped JSON tree.
 */
package stubs.server

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class StubServerTest {
    private lateinit var server: StubServer
    private var port = 0

    @Before
    fun setUp() {
        // start returns the bound port, which every URL below uses.
        server = StubServer(replyDelayMs = 60_000)
        port = server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every request carries a bearer header; a body, when given, is written as UTF-8 JSON, and
     * opening the output stream sends the request.
     */
    private fun open(method: String, path: String, body: String? = null): HttpURLConnection {
        val c = URL("http://127.0.0.1:$port/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer test-token")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c
    }

    /**
     * Any status other than 200 fails the test before the body is read.
     */
    private fun json(method: String, path: String, body: String? = null): JsonObject {
        val c = open(method, path, body)
        assertEquals(200, c.responseCode)
        return Json.parseToJsonElement(c.inputStream.bufferedReader().readText()).jsonObject
    }

    @Test
    fun postedMessageIsKeptAndTheReplyStreamCarriesTheStandInReply() {
        val command = """{"clientMessageId":"c-1","text":"Hello there","attachmentIds":[]}"""
        val receipt = json("POST", "conversation/messages", command)
        val submissionId = receipt["submissionId"]!!.jsonPrimitive.content
        // The same clientMessageId again is the same message, not a second one.
        assertEquals(submissionId, json("POST", "conversation/messages", command)["submissionId"]!!.jsonPrimitive.content)

        val page = json("GET", "conversation")
        val messages = page["messages"]!!.jsonArray.map { it.jsonObject }
        // The conversation now holds the user's message and then an assistant message for the
        // reply.
        assertEquals(listOf("user", "assistant"), messages.map { it["role"]!!.jsonPrimitive.content })
        assertEquals("Hello there", messages[0]["text"]!!.jsonPrimitive.content)
        assertEquals("c-1", messages[0]["clientMessageId"]!!.jsonPrimitive.content)
        // The submission stays listed as active until its stream has been read.
        assertEquals(submissionId, page["activeSubmissions"]!!.jsonArray.single().jsonObject["submissionId"]!!.jsonPrimitive.content)

        val stream = open("GET", "submissions/$submissionId/stream")
        assertEquals(200, stream.responseCode)
        assertTrue(stream.contentType.startsWith("text/event-stream"))
        // The stream announces its protocol version in this header.
        assertEquals("v1", stream.getHeaderField("x-vercel-ai-ui-message-stream"))
        // readLines waits until the server closes the stream, and only data lines are kept.
        val chunks = stream.inputStream.bufferedReader().readLines()
            .filter { it.startsWith("data: ") }.map { it.removePrefix("data: ") }
        // The stream ends with the [DONE] marker, which is not JSON, so it is dropped before
        // parsing.
        assertEquals("[DONE]", chunks.last())
        val events = chunks.dropLast(1).map { Json.parseToJsonElement(it).jsonObject }
        assertEquals("start", events.first()["type"]!!.jsonPrimitive.content)
        assertEquals("finish", events.last()["type"]!!.jsonPrimitive.content)
        // The reply text is all text-delta chunks joined; it starts with the server's mark
        // constant and repeats the posted text.
        val streamed = events.filter { it["type"]!!.jsonPrimitive.content == "text-delta" }
            .joinToString("") { it["delta"]!!.jsonPrimitive.content }
        assertTrue(streamed, streamed.startsWith(STAND_IN_MARK) && streamed.contains("Hello there"))

        // Once streamed, the conversation holds the completed reply and no running submission.
        val after = json("GET", "conversation")
        // The last message is the reply, now completed, with exactly the text that was streamed.
        val reply = after["messages"]!!.jsonArray.last().jsonObject
        assertEquals("completed", reply["status"]!!.jsonPrimitive.content)
        assertEquals(streamed, reply["text"]!!.jsonPrimitive.content)
        assertTrue(after["activeSubmissions"]!!.jsonArray.isEmpty())
    }
}
