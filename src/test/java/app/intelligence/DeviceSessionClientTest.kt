// Kept out of the test build until the P06 chain (DeviceSessionClient, PackCatalogs, AppUtils, ...)
// compiles; then it moves to src/test/java/app/intelligence/. It passed with the chain compiled in
// (h21's PackCatalogs/PlaceIndex side) and DeviceCredentialStore taking a SecretStore.
package app.intelligence

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.concurrent.LockedRef
import java.io.File
import java.net.URI
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
// The app's own Application is not in the build yet.
@Config(application = android.app.Application::class)
class DeviceSessionClientTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A client on one Wi-Fi route whose requests [server] answers in place of the network. */
    private fun client(switchedOn: Boolean = true, server: (okhttp3.Request) -> Pair<Int, ByteArray>): DeviceSessionClient {
        // The shadowed ConnectivityManager reports the active network as Wi-Fi with internet, so
        // the client is given a usable route.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The config sets a fixed base URL and API path with key attestation. Its one interceptor
        // answers every request from the server lambda without calling proceed, so no request
        // leaves the process.
        val config = ServerConfiguration().apply {
            baseUrl = URI("https://photos.example")
            trustRoot = TrustRoot()
            attestationMode = AttestationMode.keyAttestation
            apiPath = "/api/v1/photo-intelligence"
            pathMonitor = NetworkStateMonitor(context)
            interceptors = listOf(Interceptor { chain ->
                val (code, body) = server(chain.request())
                // The message is empty and the body has no content type; the tests read only the
                // code and the body.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .body(body.toResponseBody(null)).build()
            })
        }
        // enabled follows switchedOn, which only the switched-off test sets to false.
        val flags = OptionFlags().apply { enabled = switchedOn; verbose = true }
        val credentials = DeviceCredentialStore(SealedKeystoreStore(context, "test"))
        return DeviceSessionClient(config, LockedRef(LockedRef(flags)), credentials, true)
    }

    @Test
    fun downloadResumesAfterTheBytesAlreadyOnDisk() = runBlocking {
        // Four bytes are already on disk before the download starts.
        val file = File(folder.root, "part-0").apply { writeText("0123") }
        var range: String? = null
        val seen = ArrayList<Long>()
        client { request ->
            range = request.header("Range")
            // 206 Partial Content carries the remaining six bytes, offsets 4 to 9 of a 10-byte
            // total.
            206 to "456789".toByteArray()
        }.downloadFile(DirectSource(URI("https://storage.example/part-0")), file, 10L) { seen.add(it) }
        // The resume asks for everything from offset 4, the file's current length, to the end.
        assertEquals("bytes=4-", range)
        assertEquals("0123456789", file.readText())
        // Progress counts the bytes on disk including the resumed prefix, so the last report is
        // the full 10.
        assertEquals(10L, seen.last())
    }

    @Test
    fun storageRefusalIsRetryableWithTheStorageCode() = runBlocking {
        // An XML error body whose Code element is AccessDenied.
        val refusal = "<Error><Code>AccessDenied</Code><Message>Request has expired</Message></Error>"
        try {
            // A 403 from a direct source is expected to surface as retryable, not as a final
            // failure.
            client { 403 to refusal.toByteArray() }
                .downloadFile(DirectSource(URI("https://storage.example/part-0")), File(folder.root, "p"), 10L) {}
            fail("a 403 from storage must throw")
        } catch (e: RetryableDownloadException) {
            assertEquals(403, e.failure.statusCode)
            // The error code is the body's Code element with a storage_ prefix.
            assertEquals("storage_AccessDenied", e.failure.errorCode)
        }
    }

    @Test
    fun nothingIsSentWhilePhotosAreSwitchedOff() = runBlocking {
        var requests = 0
        try {
            // An API path source is blocked just like a direct one while the flags are off.
            client(switchedOn = false) { requests++; 200 to ByteArray(0) }
                .downloadFile(ApiPath("/assets/p/1/part-0"), File(folder.root, "p"), 10L) {}
            fail("a switched-off engine must not download")
        } catch (e: NetworkBlockedException) {
            // The counter stays 0, so the block takes effect before any request reaches the
            // interceptor.
            assertTrue(requests == 0)
        }
    }

    @Test
    fun anUnauthenticatedRequestMintsNoSession() = runBlocking {
        val paths = ArrayList<String>()
        // This is a GET with no body, no extra headers and false as the last argument.
        val bytes = client { request ->
            paths.add(request.url.encodedPath)
            200 to "ok".toByteArray()
        }.requestWithRetry("GET", "/packs/catalog", null, emptyMap(), false)
        assertEquals("ok", String(bytes))
        // Only the request itself goes out: no session is minted for it.
        assertEquals(1, paths.size)
        assertTrue(paths.single().endsWith("/packs/catalog"))
    }
}
