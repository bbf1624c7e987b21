package app.model2

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Reading a body with the call watcher: a cancelled caller cancels the blocked read. */
class CancellableExecutionTest {
    private lateinit var server: HttpServer
    private val bodyStarted = CountDownLatch(1)
    @Volatile private var holdMs = 0L

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.write("part".toByteArray())
            ex.responseBody.flush()
            bodyStarted.countDown()
            if (holdMs > 0) Thread.sleep(holdMs)
            runCatching { ex.responseBody.write("-rest".toByteArray()); ex.responseBody.close() }
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
    }

    private suspend fun open(): AuthorizedResponse {
        val api = ApiClient("http://127.0.0.1:${server.address.port}/", null, OkHttpClient())
        return api.execute(api.buildRequest("GET", listOf("stream"), null, emptyMap<String, Any?>()), null)
    }

    @Test
    fun readsTheWholeBody() = runBlocking {
        val exchange = open()
        val text = coroutineScope { CancellableExecution(exchange.response.body!!, exchange, 0).invoke(this) }
        assertEquals("part-rest", text)
    }

    @Test
    fun mergedBodyReaderReadsTheWholeBodyInEveryCase() = runBlocking {
        val exchange = open()
        @Suppress("UNCHECKED_CAST")
        val reader = BodyReader3(exchange.response.body!!, exchange, null, 40) as suspend CoroutineScope.() -> Any?
        assertEquals("part-rest", coroutineScope(reader))
    }

    @Test
    fun cancellingTheReaderCancelsTheCall() = runBlocking {
        holdMs = 3_000
        val exchange = open()
        val reader = launch(Dispatchers.IO) {
            coroutineScope { CancellableExecution(exchange.response.body!!, exchange, 0).invoke(this) }
        }
        assertTrue(bodyStarted.await(5, TimeUnit.SECONDS))
        Thread.sleep(100)
        val started = System.nanoTime()
        reader.cancelAndJoin()
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started) < 1_500)
        assertTrue(exchange.call.isCanceled())
    }
}
