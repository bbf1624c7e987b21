/*
 * Tests BatchStore and RewindUploader against a local StubServer, with batch files written as
 * serialized SealedBatch JSON into a temporary root. One test reads a batch back, sends it and
 * checks that acknowledging the receipt deletes the file. Another points the uploader at a closed
 * port to show that an unsendable batch is kept while an unparsable one is dropped and counted.
 * The last test checks the id rules that batchFile enforces.
 */
package app.rewind

import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.AudioItem
import app.model2.SealedBatch
import app.model2.SessionToken
import java.io.File
import java.nio.file.Files
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** J28: a sealed batch kept on disk is read, uploaded and, once the receipt is in, removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BatchStoreTest {
    /**
     * Each test instance gets its own server and temporary directory, and stop() removes both
     * after every test.
     */
    private val server = StubServer()
    private val root: File = Files.createTempDirectory("echo").toFile()

    /**
     * Hands ApiClient2 fixed tokens; the two methods return different token strings for the same
     * account.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() {
        server.stop()
        root.deleteRecursively()
    }

    @Test
    fun aSealedBatchIsUploadedAndAcknowledged() = runBlocking {
        val session = "1b4e28ba-2fa1-11d2-883f-0016d3cca427"
        val batchId = "3f2504e0-4f89-11d3-9a0c-0305e82c3301"
        val store = BatchStore(root, "acct", session)
        // The audio is ten zero bytes encoded as Base64, a 16-character string, so readBatch must
        // report audioBytes as the decoded length of 10 and not the encoded length.
        val item = AudioItem("seg", "2026-01-01T10:00:00Z", "2026-01-01T10:00:05Z", "audio/mp4", Base64.getEncoder().encodeToString(ByteArray(10)))
        val sealed = SealedBatch(batchId, "stream", 1, session, listOf(item))
        store.batchFile(batchId).writeText(EchoJson.codec.encodeToString(SealedBatch.serializer(), sealed))

        val pending = store.readBatch(batchId)
        assertEquals(10, pending.manifest.batch.items.single().audioBytes)
        // 64 characters is the length of a SHA-256 digest written as hex.
        assertEquals(64, pending.manifest.sha256.length)
        val client = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // awaitUploadReceipt sends the pending batch and returns its receipt, and acknowledge
        // takes that receipt and removes the batch file.
        store.acknowledge(UploadErrors.awaitUploadReceipt(client, pending))
        assertFalse(store.batchFile(batchId).exists())
    }

    @Test
    fun aBatchThatCannotBeSentWaitsAndABrokenOneIsDropped() = runBlocking {
        val store = BatchStore(root, "acct", "1b4e28ba-2fa1-11d2-883f-0016d3cca427")
        val item = AudioItem("seg", "2026-01-01T10:00:00Z", "2026-01-01T10:00:05Z", "audio/mp4", "AAAA")
        val kept = "3f2504e0-4f89-11d3-9a0c-0305e82c3301"
        store.batchFile(kept).writeText(EchoJson.codec.encodeToString(SealedBatch.serializer(), SealedBatch(kept, "s", 1, store.sessionId, listOf(item))))
        // A file holding a lone brace cannot be parsed as a batch, which is what makes it the
        // broken one.
        store.batchFile("6fa459ea-ee8a-3ca4-894e-db77e160355e").writeText("{")
        // Nothing listens on the port the client is given.
        val port = java.net.ServerSocket(0).use { it.localPort }
        val uploader = RewindUploader(store, ApiClient2("http://127.0.0.1:$port", Tokens, OkHttpClient()))
        // The pass reports false; afterwards only the batch that parsed is still listed, and the
        // unparsable one is counted once in rejected.
        assertFalse(uploader.iterate(true))
        assertEquals(listOf(kept), store.batchIds())
        assertEquals(1, uploader.rejected)
    }

    @Test
    fun batchIdsMustBeCanonicalUuids() {
        val store = BatchStore(root, "acct", "1b4e28ba-2fa1-11d2-883f-0016d3cca427")
        // A path containing .. and an uppercase UUID are both refused, so only the lowercase
        // canonical form names a file, which keeps batch files directly under root.
        assertTrue(runCatching { store.batchFile("../escape") }.isFailure)
        assertTrue(runCatching { store.batchFile("3F2504E0-4F89-11D3-9A0C-0305E82C3301") }.isFailure)
    }
}
