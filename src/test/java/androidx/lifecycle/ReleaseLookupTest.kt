/*
 * Tests the optional-update release lookup. Each test starts a StubServer on a local port and
 * points the impo.api.baseUrl system property at it. It then publishes a release record with a PUT
 * and runs the lookup for a given SDK level. The before and after hooks bracket every test, so the
 * property does not leak into another test and the server's port is released.
 */
package androidx.lifecycle

import app.tasks.Factory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

/** The optional-update release lookup (ImpoSuspendTask kind 0's IO step) against the stand-in server. */
class ReleaseLookupTest {
    private val server = StubServer()
    private lateinit var baseUrl: String

    @Before
    fun start() {
        // server.start() returns the bound port. The base URL is kept so publish writes to the
        // same server the lookup reads from.
        baseUrl = "http://127.0.0.1:${server.start()}"
        System.setProperty("impo.api.baseUrl", baseUrl)
    }

    @After
    fun stop() {
        System.clearProperty("impo.api.baseUrl")
        server.stop()
    }

    /**
     * Publishes the stable Android release with version 0.1.<build>, the given build number and
     * the minimum system version as a string. The response is closed only to free the connection.
     */
    private fun publish(build: Int, minimumSystemVersion: String) {
        val body = """{"schemaVersion":1,"platform":"android","channel":"stable","latest":{"version":"0.1.$build",
            "build":$build,"url":"https://app.example/download","minimumSystemVersion":"$minimumSystemVersion"}}"""
        val request = Request.Builder().url("$baseUrl/releases/android/stable")
            .put(body.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /**
     * Runs the o0_2 block on the IO dispatcher while blocking the test thread, and returns the
     * offered release or null.
     */
    private fun lookup(sdkInt: Int) = runBlocking { withContext(Dispatchers.IO, o0_2(Factory(20), sdkInt, null)) }

    @Test
    fun newerPublishedReleaseIsOffered() {
        assertNull(lookup(34))
        publish(214, "26")
        assertEquals("0.1.214", lookup(34)?.version)
    }

    @Test
    fun releaseNotNewerOrNeedingNewerSystemIsNotOffered() {
        // Build 213 must not be offered while build 214 is, so the threshold lies between them.
        // Build 300 needs system 35 and the lookup reports 34, so it is refused too.
        publish(213, "26")
        assertNull(lookup(34))
        publish(300, "35")
        assertNull(lookup(34))
    }
}
