/*
 * Runs a recording session end to end. EchoRecordingService records a loud fake microphone for one
 * second, and EchoSessionManager supplies an account whose ApiClient2 points at a StubServer. The
 * batch is then expected to reach the server's listening uploads. The test waits for the service
 * to stop itself, then asks the server for its uploads and checks their count, status and session
 * id. It also checks the service's uploaded chunk count, the manager's state, and that no PCM
 * files remain. stop resets every shared hook the test set.
 */
package ai.impo.nativebridge

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.MediaFormat
import androidx.test.core.app.ApplicationProvider
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import app.rewind.EchoSessionManager
import app.rewind.NativeAccount
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaCodec
import stubs.server.StubServer

/** J28: what Rewind hears while signed in is sealed into batches and reaches listening/uploads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EchoUploadTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer()

    /**
     * Gives ApiClient2 fixed session tokens for one account; runCommand returns a different token
     * from runSuspending.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() {
        server.stop()
        ShadowAudioRecord.clearSource()
        ShadowMediaCodec.clearCodecs()
        // sessionProvider is shared state, so it is reset to give no account before later tests
        // run.
        EchoSessionManager.sessionProvider = { null }
    }

    @Test
    fun aSessionsSpeechIsUploaded() {
        val api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // Signs in for the recording: the provider hands out this account for the service to
        // upload with.
        EchoSessionManager.sessionProvider = { NativeAccount("acct", api) }
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // The encoder stand-in passes the PCM through as the "AAC" frames.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        // Every sample is 10000, so each chunk counts as speech.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(2)
                for (i in offsetInShorts until offsetInShorts + sizeInShorts) audioData[i] = 10000
                return sizeInShorts
            }
        })
        val session = "0f8fad5b-d9cb-469f-a165-70867728950e"
        val intent = Intent(context, EchoRecordingService::class.java).setAction("ai.impo.echo.START")
            .putExtra("recordingSession", session).putExtra("sessionLengthSeconds", 1L)
        val controller = Robolectric.buildService(EchoRecordingService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        // Allows up to 15 s of real time for the service to stop itself.
        val deadline = System.currentTimeMillis() + 15000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(shadowOf(service).isStoppedBySelf)

        // Reads the server's uploads through the same client and account the service used.
        val uploads = runBlocking { api.request("GET", listOf("listening", "uploads")) }.jsonObject["uploads"]!!.jsonArray
        assertEquals(1, uploads.size)
        assertEquals("accepted", uploads[0].jsonObject["status"]!!.jsonPrimitive.content)
        assertEquals(session, uploads[0].jsonObject["sessionId"]!!.jsonPrimitive.content)
        // Exactly one upload reached the server, and the service counted one uploaded chunk.
        assertEquals(1, service.uploadedChunks)
        // The Rewind screens see the session end.
        assertEquals("stopped", EchoSessionManager.state.value.status)
        assertEquals(session, EchoSessionManager.state.value.sessionId)
        // The segment's PCM is gone once sealed.
        assertTrue(File(File(context.filesDir, "echo"), session).listFiles().orEmpty().none { it.name.endsWith(".pcm") })
        controller.destroy()
    }
}
