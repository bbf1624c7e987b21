package app.model2

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

/** Drives ApiClient2 against a small HTTP server on 127.0.0.1. */
class ApiClient2Test {
    private class Reply(val status: Int, val body: String, val headers: Map<String, String> = emptyMap(), val holdMs: Long = 0)

    private lateinit var server: HttpServer
    private val replies = ArrayDeque<Reply>()
    private val seenPaths = CopyOnWriteArrayList<String>()
    private val seenAuth = CopyOnWriteArrayList<String?>()
    private val seenBodies = CopyOnWriteArrayList<String>()
    private val tokenRequests = CopyOnWriteArrayList<Boolean>()
    private var tokenCount = 0
    private val requestSeen = java.util.concurrent.CountDownLatch(1)

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex: HttpExchange ->
            seenPaths += ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")
            seenAuth += ex.requestHeaders.getFirst("Authorization")
            seenBodies += ex.requestMethod + " " + ex.requestBody.readBytes().decodeToString()
            val reply = synchronized(replies) { replies.removeFirst() }
            requestSeen.countDown()
            if (reply.holdMs > 0) Thread.sleep(reply.holdMs)
            reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            val bytes = reply.body.toByteArray()
            ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
    }

    /** Keeps handing out its cached token until a fresh one is asked for. */
    private inner class Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = token(false)
        override suspend fun runCommand(): SessionToken = token(true)
        private fun token(force: Boolean): SessionToken {
            tokenRequests += force
            if (force || tokenCount == 0) tokenCount++
            return SessionToken("acct", "token$tokenCount")
        }
    }

    private fun client(): ApiClient2 = ApiClient2("http://127.0.0.1:${server.address.port}/api", Tokens(), OkHttpClient())

    @Test
    fun getDecodesBodyAndReportsDataVersionForCacheableRoute() = runBlocking {
        replies += Reply(200, """{"total":3,"categories":{"people":2,"places":1},"extra":true}""", mapOf("Impo-Data-Version" to "42"))
        val api = client()
        val versions = mutableListOf<Pair<String, Long>>()
        api.onDataVersion = { key, v -> versions += key to v }

        val summary = api.getMemories(listOf("user-model"))

        assertEquals(MemorySummary(3, mapOf("people" to 2, "places" to 1)), summary)
        assertEquals(listOf("userModel" to 42L), versions)
        assertEquals("/api/user-model", seenPaths.single())
        assertEquals("Bearer token1", seenAuth.single())
    }

    @Test
    fun pathSegmentsAreEncodedOneByOne() = runBlocking {
        replies += Reply(200, """{"total":0,"categories":{}}""", mapOf("Impo-Data-Version" to "7"))
        val api = client()
        var reported = false
        api.onDataVersion = { _, _ -> reported = true }

        api.getMemories(listOf("memories", "a/b c"))

        assertEquals("/api/memories/a%2Fb%20c", seenPaths.single())
        // memories/<id> is not a cacheable route, so the version is not reported.
        assertFalse(reported)
    }

    @Test
    fun statusOtherThan200WithErrorBodyBecomesApiException2() = runBlocking {
        replies += Reply(201, """{"error":"family_owner","message":"Owners can't leave."}""")
        try {
            client().getMemories(listOf("family"))
            fail("expected ApiException2")
        } catch (e: ApiException2) {
            assertEquals(201, e.statusCode)
            assertEquals("family_owner", e.errorCode)
            assertEquals("Owners can't leave.", e.message)
            assertFalse(e.retryable)
        }
    }

    @Test
    fun unauthorizedMarksTokenStaleAndNextCallAsksForFreshOne() = runBlocking {
        replies += Reply(401, "nope")
        replies += Reply(200, """{"total":1,"categories":{}}""")
        val api = client()
        try {
            api.getMemories(listOf("profile"))
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals(401, e.statusCode)
        }
        api.getMemories(listOf("profile"))

        // The cached token1 was refused, so the second call forces a refresh and sends token2.
        assertEquals(listOf("Bearer token1", "Bearer token2"), seenAuth.toList())
        assertEquals(listOf(false, false, true), tokenRequests.toList())
    }

    @Test
    fun malformedBodyBecomesApiExceptionWithCodeZero() = runBlocking {
        replies += Reply(200, """{"total":"many"}""")
        try {
            client().getMemories(listOf("profile"))
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals("Malformed application response", e.message)
            assertEquals(0, e.statusCode)
        }
    }

    @Test
    fun serverErrorWithoutCodeIsRetryableWhenCoded() {
        val e = runBlocking {
            replies += Reply(503, """{"error":"busy"}""")
            runCatching { client().getMemories(listOf("profile")) }.exceptionOrNull()
        }
        assertTrue(e is ApiException2 && e.retryable && e.message == "Request failed with status 503")
    }

    @Test
    fun requestSendsJsonBodyAndReturnsTree() = runBlocking {
        replies += Reply(200, """{"stored":2}""", mapOf("Impo-Data-Version" to "9"))
        val api = client()
        var reported = false
        api.onDataVersion = { _, _ -> reported = true }

        val tree = api.request("POST", listOf("locations"), body = buildJsonObject { put("n", 1) })

        assertEquals(buildJsonObject { put("stored", 2) }, tree)
        assertEquals("POST {\"n\":1}", seenBodies.single())
        // Only GET replies feed the route cache.
        assertFalse(reported)
    }

    @Test
    fun getWithQueryLeavesNullValuesOutAndPagedReadsAreNotCached() = runBlocking {
        replies += Reply(200, """{"total":0,"categories":{}}""", mapOf("Impo-Data-Version" to "3"))
        val api = client()
        val versions = mutableListOf<String>()
        api.onDataVersion = { key, _ -> versions += key }

        api.get<MemorySummary>(listOf("tasks"), api.buildQuery("cursor" to "c 1", "echoNoteId" to null))

        assertEquals("/api/tasks?cursor=c%201", seenPaths.single())
        assertTrue(versions.isEmpty())
    }

    @Test
    fun customConnectorRoutesDoNotFollowRedirects() = runBlocking {
        replies += Reply(302, "", mapOf("Location" to "/api/elsewhere"))
        try {
            client().get<MemorySummary>(listOf("connectors", "custom", "c1"))
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals(302, e.statusCode)
        }
        assertEquals(1, seenPaths.size)
    }

    @Test
    fun cancellingTheCallerCancelsTheWaitingCall() = runBlocking {
        replies += Reply(200, """{"total":0,"categories":{}}""", holdMs = 3_000)
        val api = client()
        val job = launch(Dispatchers.IO) { api.getMemories(listOf("profile")) }
        assertTrue(requestSeen.await(5, TimeUnit.SECONDS))
        val started = System.nanoTime()
        job.cancelAndJoin()
        // The reply is held for 3 s; a call that was not cancelled would keep the caller waiting.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started) < 1_500)
        assertTrue(job.isCancelled)
    }

    @Test
    fun sendRequestAcceptsOnlyItsExpectedStatus() = runBlocking {
        replies += Reply(202, """{"total":1,"categories":{}}""")
        replies += Reply(200, """{"total":1,"categories":{}}""")
        val send = SendRequest(client(), listOf("tasks"), buildJsonObject { put("title", "t") }, "POST", 202, MemorySummary.serializer())

        assertEquals(MemorySummary(1, emptyMap()), send.execute())
        try {
            send.execute()
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals(200, e.statusCode)
        }
        assertEquals("POST {\"title\":\"t\"}", seenBodies.first())
    }

    @Test(expected = ApiException::class)
    fun dotDotSegmentIsRefusedBeforeSending() {
        runBlocking { client().getMemories(listOf("files", "..")) }
    }
}
