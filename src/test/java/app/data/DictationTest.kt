/*
 * Runs voice dictation end to end under Robolectric. ShadowAudioRecord feeds a square-wave tone, a
 * StubTranscriber WebSocket server receives the audio, and VoiceSessionStore journals each session
 * as JSON lines in a temp directory. The four tests cover a dictation stopped by its maxMs limit,
 * one with no server that ends Pending but keeps its journal, one that takes over a standby
 * RecognitionSession's open socket, and a reconnect where the old socket's late close must not
 * clear the new one. The @After hook clears the audio source and stops the server, so tests do not
 * leak into each other.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import app.core.AudioCapture
import app.core.SocketClient
import java.io.File
import java.nio.file.Files
import app.voice.VoiceInputSession
import app.voice.VoiceTextInfo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import stubs.server.StubTranscriber

/** J19: a dictation heard through AudioRecord, streamed to the transcription socket's stand-in. */
@RunWith(RobolectricTestRunner::class)
class DictationTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which end()
     * stops.
     */
    private val server = StubTranscriber()
    /**
     * Each instance gets its own temp directory, so one test's journals never mix with another's.
     */
    private val dir: File = Files.createTempDirectory("voice").toFile()

    @After
    fun end() {
        // The audio source is set on ShadowAudioRecord itself, not on an instance, so it is
        // cleared here before the next test reads from the microphone.
        ShadowAudioRecord.clearSource()
        server.stop()
    }

    /**
     * Builds the options for one session: the URL targets the given local port, the store is
     * rooted in this test's directory, and maxMs sets the recording limit. Only the warm-socket
     * test passes a standby.
     */
    private fun options(port: Int, maxMs: Long, standby: RecognitionSession? = null) = VoiceSessionOptions(
        url = "ws://127.0.0.1:$port/voice",
        store = VoiceSessionStore(dir),
        token = { "token" },
        capture = AudioCapture(ApplicationProvider.getApplicationContext()),
        socket = SocketClient(),
        standby = standby,
        maxMs = maxMs,
    )

    /** The microphone gives a tone, 100 ms a read at real speed. */
    private fun speak() = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        // Each read sleeps 20 ms and fills the requested range with a square wave of amplitude
        // 8000 and a period of 20 samples. It returns the full size, so every read fills its
        // buffer.
        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            Thread.sleep(20)
            for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = if (i % 20 < 10) 8000 else -8000
            return sizeInShorts
        }
    })

    @Test
    fun aDictationIsTranscribedUntilItsLimitAndJournaled() = runBlocking {
        speak()
        val port = server.start()
        val texts = CompletableDeferred<VoiceTextInfo>()
        // The factory builds fresh options on each call. The callback completes the deferred with
        // the first transcript, and later completions are ignored.
        val input = VoiceInputSession({ options(port, maxMs = 2500) }, { texts.complete(it) })
        // start returns the session or null; the !! fails the test at once if none started.
        val session = input.start(FocusAction.Hold)!!
        val text = withTimeout(15_000) { texts.await() }
        assertEquals(StopReason.Limit, text.stoppedBy)
        assertEquals("[Stand-in] second 1 [Stand-in] second 2 [Stand-in] second 3", text.raw)
        assertEquals(RecordingState.Done, input.state.value.session!!.phase)
        // At 3200 bytes per 100 ms read, the 2500 ms limit allows 25 reads, so the server must
        // hold exactly 80000 bytes for this session and nothing past the limit.
        assertEquals(25 * 3200L, server.audioBytes[session.sessionId])
        // The last half second is committed after the finish; "complete" is the journal's last entry.
        val file = File(dir, "${session.sessionId}/journal.jsonl")
        // The transcript can arrive before the journal is finished, so the test polls for up to 5
        // s before reading the file.
        withTimeout(5_000) { while (!file.readText().contains("complete")) delay(50) }
        // Each journal line is a JSON object whose t field names the entry type.
        val journal = file.readLines().map { JSONObject(it).getString("t") }
        // Two commits land while recording, the limit writes finish, and one more commit comes
        // before complete.
        assertEquals(listOf("start", "commit", "commit", "finish", "commit", "complete"), journal)
    }

    @Test
    fun withoutTheServerAFinishedDictationIsPendingAndKeptInItsJournal() = runBlocking {
        speak()
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so every connection attempt fails.
        val port = java.net.ServerSocket(0).use { it.localPort }
        // A 500 ms limit keeps the recording short; the callback does nothing because no text is
        // expected.
        val input = VoiceInputSession({ options(port, maxMs = 500) }, { })
        val session = input.start(FocusAction.HandsFree)!!
        // The test polls every 20 ms for up to 10 s until the session's phase becomes Pending.
        withTimeout(10_000) { while (input.state.value.session?.phase != RecordingState.Pending) delay(20) }
        assertEquals(app.voice.VoiceState.Pending, input.state.value.notice)
        val file = File(dir, "${session.sessionId}/journal.jsonl")
        // The file may not exist yet when the phase changes, so the test polls for the file's
        // existence and for the finish entry.
        withTimeout(5_000) { while (!file.exists() || !file.readText().contains("finish")) delay(20) }
        session.cancel()
    }

    @Test
    fun aDictationTakesTheWarmSocketOfItsStandby() = runBlocking {
        speak()
        val port = server.start()
        // The standby connects on its own SocketClient to the same local server, using the same
        // token and the shared default scope.
        val standby = RecognitionSession("warm-1", config.SessionConfig { "token" }, transport.SocketClient("ws://127.0.0.1:$port/voice"), app.data.VoiceSession.defaultScope)
        standby.keepAlive = true
        standby.resume()
        // The test waits under stateLock until the standby holds a pendingResult, so the standby
        // has got that far before the dictation starts.
        withTimeout(10_000) { while (synchronized(standby.stateLock) { standby.pendingResult } == null) delay(20) }
        val session = RecordingSession(options(port, maxMs = 1200, standby = standby))
        session.start(null)
        withTimeout(15_000) { session.result.await() }
        // The first message the server saw carries auth, and exactly one segment message arrived,
        // so the dictation and the standby shared one connection.
        assertTrue(server.messages.first().contains("\"auth\""))
        assertEquals(1, server.messages.count { it.contains("\"segment\"") })
        // The standby was set to keepAlive, so it is stopped explicitly.
        standby.stop()
    }

    @Test
    fun aReplacedSocketsLateCloseLeavesTheNewSocket() = runBlocking {
        // Listeners are appended on whatever thread the session connects from while the test reads
        // them, hence the synchronized list.
        val listeners = java.util.Collections.synchronizedList(ArrayList<WebSocketListener>())
        // The client records each listener and returns a WebSocket that accepts everything and
        // does nothing, so no network is used and the test can fire callbacks by hand.
        val client = object : OkHttpClient() {
            override fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket {
                listeners += listener
                return object : WebSocket {
                    override fun request() = request
                    override fun queueSize() = 0L
                    override fun send(text: String) = true
                    override fun send(bytes: ByteString) = true
                    override fun close(code: Int, reason: String?) = true
                    override fun cancel() {}
                }
            }
        }
        // Port 1 is never dialed because the overridden client returns the fake socket. The 60 s
        // limit keeps the session from finishing during the test.
        val session = RecordingSession(options(1, maxMs = 60_000).copy(socket = SocketClient(client)))
        // schedule runs while holding session.lock, the same lock the test reads webSocket under.
        synchronized(session.lock) { session.schedule() }
        withTimeout(5_000) { while (synchronized(session.lock) { session.webSocket } == null) delay(20) }
        val first = session.webSocket!!
        // A reconnect closes the first socket and opens a second; the first one's close comes after that.
        synchronized(session.lock) { session.schedule() }
        withTimeout(5_000) { while (synchronized(session.lock) { session.webSocket } == null) delay(20) }
        val second = session.webSocket
        // This delivers a normal close, code 1000, for the first socket to the listener registered
        // for the first connection.
        listeners[0].onClosed(first.socket, 1000, "")
        // The session must still hold the second socket after the late close.
        assertSame(second, synchronized(session.lock) { session.webSocket })
        session.cancel()
    }
}
