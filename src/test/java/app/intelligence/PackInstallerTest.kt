/*
 * Runs PackInstaller end to end against an interceptor instead of a server. The test zips one
 * file, splits it into two parts, writes a manifest with whole and per-part SHA-256 digests, signs
 * its canonical JSON with a fresh Ed25519 key and serves a catalog carrying manifest, digest and
 * signature, while the trust root holds the matching public key. A first install fetches the
 * catalog and both parts and unpacks the file at the manifest's install path; a second install at
 * the same version fetches only the catalog.
 */
package app.intelligence

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.concurrent.LockedRef
import app.messaging2.MessageStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.time.Instant
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J31/J56: the model pack of a signed catalog is downloaded in parts, checked and unpacked where the index reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PackInstallerTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Lower-case hex SHA-256, the form the manifest's digest fields take here.
     */
    private fun sha(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun theCatalogsPackIsInstalledOnceAndReadByTheIndexStore() = runBlocking {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("TipsImage.onnx")); it.write("model".toByteArray()); it.closeEntry() }
        }.toByteArray()
        // The split point is arbitrary; the parts rebuild the zip only when joined in index order.
        val parts = listOf(zip.copyOfRange(0, 10), zip.copyOfRange(10, zip.size))
        val manifest = mapOf(
            "packID" to "tips-image", "version" to "1", "format" to "zip", "installPath" to "models/tipsv2-w8a16-image-onnx",
            "byteCount" to zip.size.toLong(), "sha256Hex" to sha(zip), "partsSha256" to parts.map { sha(it) }, "partBytes" to parts.map { it.size.toLong() },
        )
        val keys = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        // The signature covers the canonical bytes from writeManifestJson, whose sorted keys let
        // signer and checker produce the same bytes from the same map.
        val canonical = StringBuilder().also { JsonUtil.writeManifestJson(manifest, it) }.toString().toByteArray()
        val signature = Signature.getInstance("Ed25519").run { initSign(keys.private); update(canonical); sign() }
        val b64 = Base64.getEncoder()
        // signedPayloadDigest is the Base64 SHA-256 of those canonical bytes, set beside the
        // Base64 signature.
        val catalog = JsonUtil.toJsonString(mapOf("assets" to listOf(mapOf("id" to "tips-image", "integrity" to mapOf(
            "keyID" to "test-key", "algorithm" to "Ed25519", "manifest" to manifest,
            "signedPayloadDigest" to b64.encodeToString(MessageDigest.getInstance("SHA-256").digest(canonical)),
            "signature" to b64.encodeToString(signature),
        )))))
        val served = java.util.Collections.synchronizedList(ArrayList<String>()) // parts come in on several threads
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Marks the active network as Wi-Fi with internet, so NetworkStateMonitor sees a usable
        // connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val config = ServerConfiguration().apply {
            baseUrl = URI("https://photos.example")
            // The last 32 bytes of an Ed25519 public key's X.509 encoding are the raw key, which
            // the trust root takes in Base64.
            trustRoot = TrustRoot("test-key", b64.encodeToString(keys.public.encoded.takeLast(32).toByteArray()))
            attestationMode = AttestationMode.keyAttestation
            apiPath = "/api/v1/photo-intelligence"
            pathMonitor = NetworkStateMonitor(context)
            // Every request is answered here: the API path prefix is stripped, /assets returns the
            // catalog, and any other path returns the part whose index follows part-.
            interceptors = listOf(Interceptor { chain ->
                val path = chain.request().url.encodedPath.removePrefix("/api/v1/photo-intelligence")
                served.add(path)
                val body = when (path) {
                    "/assets" -> catalog.toByteArray()
                    else -> parts[path.substringAfterLast("part-").toInt()]
                }
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body(body.toResponseBody(null)).build()
            })
        }
        val flags = OptionFlags().apply { enabled = true; verbose = true }
        val credentials = DeviceCredentialStore(SealedKeystoreStore(context, "test"))
        val client = DeviceSessionClient(config, LockedRef(LockedRef(flags)), credentials, true)
        // A session already minted (key attestation needs a real device).
        client.sessionCache.state.value.apply { token = "session"; expiresAt = Instant.now().plusSeconds(600) }
        // Installs land under the temporary folder, which is removed after the test.
        val storage = StorageHelper(folder.root, null)
        val installer = PackInstaller(storage, client, credentials, false)

        installer.install(false, null)
        // Sorting removes the arrival order of the parts before the paths are compared.
        assertEquals(listOf("/assets", "/assets/tips-image/1/part-0", "/assets/tips-image/1/part-1"), served.sorted())
        // Reading through MessageStore from the assets directory at the manifest's installPath
        // shows the file sits where the index reads it.
        assertEquals("model", MessageStore(storage.getAssetsDir()).readAssetBytes("models/tipsv2-w8a16-image-onnx/TipsImage.onnx").decodeToString())
        // installed() keys the record by pack id and lists the unpacked file names.
        assertEquals(listOf("TipsImage.onnx"), installer.installed()["tips-image"]!!.files)

        // Installed at the catalog's version: the next pass only reads the catalog.
        served.clear()
        installer.install(false, null)
        assertEquals(listOf("/assets"), served)
    }
}
