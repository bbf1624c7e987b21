/*
 * Checks download() against a com.sun HttpServer on a free local port that answers every files/
 * path with payload and counts the hits. The tests cover storing the bytes under dir/fileId/name,
 * reusing a complete file without a second request, and rejecting a stream shorter or longer than
 * the declared size. They also check that a declared size over the limit is refused before any
 * request. Each test gets a fresh temp dir, and the server and dir are removed afterwards.
 */
package app.model2

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

/** download() against a small HTTP server on 127.0.0.1 serving files/{id}. */
class FileDownloadTest {
    private lateinit var server: HttpServer
    /**
     * Counts the requests served, so the tests can tell whether download reached the server.
     */
    private val hits = AtomicInteger()
    /**
     * The bytes every request returns; each test sets them before calling download.
     */
    private var payload = ByteArray(0)
    private lateinit var dir: File

    @Before
    fun start() {
        dir = Files.createTempDirectory("dl").toFile()
        // Port 0 lets the system choose a free port, which is read back through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/files/") { ex ->
            hits.incrementAndGet()
            // The response length is always the payload size, so in the failure tests only
            // DeliveredFile's declared size differs from it.
            ex.sendResponseHeaders(200, payload.size.toLong())
            ex.responseBody.use { it.write(payload) }
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
        dir.deleteRecursively()
    }

    private fun api() = ApiClient("http://127.0.0.1:${server.address.port}/", null, OkHttpClient())

    @Test
    fun storesTheBytesUnderTheFileIdAndReusesACompleteFile() = runBlocking {
        payload = "hello".toByteArray()
        val file = DeliveredFile("f1", "note.txt", "text/plain", 5)

        val stored = download(file, api(), dir)
        // The file is stored at dir/f1/note.txt: one folder per file id, holding the file under
        // its name.
        assertEquals(File(File(dir, "f1"), "note.txt"), stored)
        assertEquals("hello", stored.readText())

        download(file, api(), dir)
        // The second call finds a complete 5-byte file and makes no request, so hits stays at 1.
        assertEquals(1, hits.get())
        // No temporary file is left beside the final one.
        assertEquals(listOf("note.txt"), stored.parentFile.list()!!.toList())
    }

    @Test
    fun shorterStreamThanDeclaredIsRejectedAndNothingIsKept() = runBlocking {
        // Three bytes arrive, but five are declared.
        payload = "hel".toByteArray()
        try {
            download(DeliveredFile("f2", "a.bin", "application/octet-stream", 5), api(), dir)
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals("File is truncated", e.message)
        }
        // The f2 folder exists but holds nothing, not even a partial file.
        assertTrue(File(dir, "f2").list()!!.isEmpty())
    }

    @Test
    fun longerStreamThanDeclaredIsRefused() = runBlocking {
        // 10,000 bytes arrive against a declared 100.
        payload = ByteArray(10_000)
        try {
            download(DeliveredFile("f3", "a.bin", "application/octet-stream", 100), api(), dir)
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertEquals("File is too large to download", e.message)
        }
        assertFalse(File(File(dir, "f3"), "a.bin").exists())
    }

    @Test(expected = IllegalArgumentException::class)
    fun declaredSizeAboveTheLimitIsRefusedBeforeAnyRequest() {
        try {
            // 104,857,601 is one byte over 100 MiB (104,857,600); download is expected to throw
            // IllegalArgumentException for it.
            runBlocking { download(DeliveredFile("f4", "a.bin", "x", 104_857_601L), api(), dir) }
        } finally {
            // This runs in finally, so the zero-hit check still runs while the expected exception
            // leaves the test.
            assertEquals(0, hits.get())
        }
    }
}
