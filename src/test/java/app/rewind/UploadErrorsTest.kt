/*
 * Tests the Rewind upload helpers against a stub server. The first test sends a one-item batch
 * through ApiClient2 and checks the receipt twice: once on the first send and once when the same
 * PendingAudio is sent again. The second test checks which ApiException2 values
 * UploadErrors.isPermanentFailure treats as permanent. Each test starts the stub server itself,
 * and @After stops it.
 */
package app.rewind

import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.ManifestBatch
import app.model2.ManifestItem
import app.model2.SessionToken
import app.model2.UploadManifest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.StubServer

/** J28: a sealed Rewind batch goes to listening/uploads and comes back with the server's receipt. */
class UploadErrorsTest {
    private val server = StubServer()

    /**
     * Gives ApiClient2 fixed SessionToken values for account "acct". The two methods return
     * different token strings, so no real sign-in runs.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aBatchIsUploadedAndItsReceiptChecked() = runBlocking {
        // server.start() returns the port the base URL is built from; the matching stop is in the
        // @After method.
        val client = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        val item = ManifestItem("seg-1", "2026-01-01T10:00:00Z", "2026-01-01T10:00:05Z", "audio/mp4", 4)
        val batch = ManifestBatch("b-1", "stream-1", 1, "session-1", listOf(item))
        // The same PendingAudio instance is reused for the second call below, so both calls carry
        // batch id "b-1".
        val audio = PendingAudio("acct", UploadManifest(batch, "00", 2), "{}".toByteArray())
        // Suspends until the server answers, which is why the test body is wrapped in runBlocking.
        val receipt = UploadErrors.awaitUploadReceipt(client, audio)
        assertEquals("accepted", receipt.status)
        assertEquals(1, receipt.sequence)
        // A batch the server already holds is answered with its receipt at once.
        assertEquals("b-1", UploadErrors.awaitUploadReceipt(client, audio).batchId)
    }

    /**
     * Permanence depends on the status together with the error code: 404 "not_found" is permanent,
     * while 429 and 400 "upload_http_error" are not.
     */
    @Test
    fun onlyClientErrorsOtherThanRetryableOnesArePermanent() {
        assertTrue(UploadErrors.isPermanentFailure(ApiException2(404, "not_found", "gone")))
        assertFalse(UploadErrors.isPermanentFailure(ApiException2(429, "rate_limited", "later")))
        // A 400 status alone does not make a failure permanent when its code is
        // "upload_http_error".
        assertFalse(UploadErrors.isPermanentFailure(ApiException2(400, "upload_http_error", "bad")))
    }
}
